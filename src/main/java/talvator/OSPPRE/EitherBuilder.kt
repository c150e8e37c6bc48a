package talvator.OSPPRE

/**
 * Runs [block], in which `!x` takes the Right value of x; the first Left stops the block and
 * becomes the result. Otherwise the result is the block's value as a Right.
 */
suspend fun <E, A> either(block: suspend EitherScope<E>.() -> A): Either<E, A> {
    val scope = EitherScope<E>()
    return try {
        Either.Right(scope.block())
    } catch (stop: EitherScope.Stop) {
        if (stop.scope !== scope) throw stop
        @Suppress("UNCHECKED_CAST")
        Either.Left(stop.value as E)
    }
}

/**
 * The scope of an [either] block.
 */
class EitherScope<E> internal constructor() {
    /** The Right value; a Left ends the block with that Left. */
    operator fun <B> Either<E, B>.not(): B = when (this) {
        is Either.Left -> throw Stop(this@EitherScope, value)
        is Either.Right -> value
    }

    internal class Stop(val scope: EitherScope<*>, val value: Any?) : RuntimeException(null, null, false, false)
}
