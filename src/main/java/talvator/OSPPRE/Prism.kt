/*
 * A prism focuses on an optional part A of a source S: getOrModify returns Right with the focus or
 * Left with a T value. compose, split, first and second all build new prisms from getOrModify
 * through fromGetOrModify.
 */
package talvator.OSPPRE

import kotlin.jvm.JvmStatic

interface Prism<S, out T, out A>: Optional2<S, A> {
    fun getOrNull(source: S): A? = getOrModify(source).getOrNull()

    /**
     * Returns the mapped focus, or the monoid's empty value when getOrModify gives Left.
     */
    override fun <R> foldMap(M: Monoid<R>, source: S, map: (A) -> R): R = getOrModify(source).map(map).getOrElse { M.empty() }

    fun getOrModify(source: S): Either<@UnsafeVariance T, A>

    /**
     * The other prism runs only on a Right focus, and a Left from either step ends the chain.
     */
    fun <C> compose(other: Prism<@UnsafeVariance A, @UnsafeVariance T, out C>): Prism<S, T, C> = fromGetOrModify { (getOrModify(it)).flatMap(other::getOrModify) }
    fun <C, D> andThenPrism(other: Prism<@UnsafeVariance A, @UnsafeVariance T, out C>): Prism<S, T, C> = compose(other)

    /**
     * A Left source goes to this prism and a Right source to other, and a failure keeps the side
     * it came from.
     */
    fun <S1, T1> split(other: Prism<S1, T1, @UnsafeVariance A>): Prism<Either<S, S1>, Either<T, T1>, A> = fromGetOrModify { sources ->
        when(sources) {
            is Either.Left -> (getOrModify(sources.a)).map { a -> a }.mapLeft { t -> Either.Left(t) }
            is Either.Right -> (other.getOrModify(sources.b)).map { a -> a }.mapLeft { t1 -> Either.Right(t1) }
        }
    }

    /**
     * The C value is carried unchanged on both outcomes.
     */
    fun <C> second(): Prism<Pair<C, S>, Pair<C, T>, Pair<C, A>> = fromGetOrModify { (c, s) -> (getOrModify(s)).map { c to it }.mapLeft { c to it }  }

    fun <C> first(): Prism<Pair<S, C>, Pair<T, C>, Pair<A, C>> = fromGetOrModify { (s, c) -> (getOrModify(s)).map { Pair(it, c) }.mapLeft { Pair(it, c) }  }

    companion object {
        fun <S> identity(): Iso<S, S, S, S> = Iso.identity()
        @JvmStatic
        fun <A> filter(predicate: (A) -> Boolean): Prism<A, A, A> = prismFrom<A> { a -> if (predicate(a)) Some(a) else None }
        fun <S, T, A> fromGetOrModify(getOrModify: (S) -> Either<T, A>): Prism<S, T, A> = object : Prism<S, T, A> {
            override fun getOrModify(source: S): Either<T, A> = getOrModify.invoke(source)
        }
    }
}
