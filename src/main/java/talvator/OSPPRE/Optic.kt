/*
 * Defines a general optic whose one abstract operation, over, rebuilds a source after mapping its
 * focus. set, asModifier, compose and choice are all built on over: compose nests one optic inside
 * another, and choice picks an optic by the side of an Either. The companion supplies an identity
 * optic over Either and a default optic from Iso.
 */
package talvator.OSPPRE

interface Optic<in S, out T, out A, in B> {

    fun over(source: S, map: (A) -> B): T

    /** Modify the Focus of this [Optic] with a constant value irrespective of the source */
    fun set(source: S, focus: B): T = over(source) { focus }

    fun <C, D> compose(other: Optic<A, B, C, D>): Optic<S, T, C, D> {
        // Captured because inside the object below, this refers to the anonymous object.
        val k = this
        return object : Optic<S, T, C, D> {
            /**
             * fb reaches the inner focus because other.over runs on each A focus that this optic
             * visits.
             */
            override fun over(source: S, fb: (C) -> D): T =
                k.over(source) { other.over(it, fb) }
        }
    }

    fun <C, D> andThen(other: Optic<A, B, C, D>): Optic<S, T, C, D> = compose(other)

    // Right values go through [other], left values through this optic
    fun <U, V> choice(
        other: Optic<U, V, @UnsafeVariance A, @UnsafeVariance B>
    ): Optic<Either<S, U>, Either<T, V>, A, B> {
        val k = this
        return object : Optic<Either<S, U>, Either<T, V>, A, B> {
            override fun over(su: Either<S, U>, f: (A) -> B): Either<T, V> {
                // Only Right is mapped here, and Left passes through unchanged so that this optic
                // can map it in the next step.
                val lk: Either<S, V> = when (su) {
                    is Either.Right -> Either.Right(other.over(su.value, f))
                    is Either.Left -> su
                }
                return when (lk) {
                    is Either.Right -> Either.Right(lk.value)
                    is Either.Left -> Either.Left(k.over(lk.value, f))
                }
            }
        }
    }

    /** Convert this [Optic] to a modifier function */
    fun asModifier(map: (A) -> B): (S) -> T = { source -> over(source) { map(it) } }

    companion object {
        /**
         * Generic types are erased at runtime, so the single untyped IdentityOptic can be cast for
         * any S.
         */
        @Suppress("UNCHECKED_CAST")
        fun <S> identity(): Optic<Either<S, S>, Either<S, S>, S, S> =
            IdentityOptic as Optic<Either<S, S>, Either<S, S>, S, S>

        fun <S> defaultOptic(): Optic<S, S, S, S> = Iso.identity()
    }
}
