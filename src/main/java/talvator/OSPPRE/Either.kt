package talvator.OSPPRE

/**
 * A value of one of two types: [Left] (by convention the failure) or [Right] (the result).
 */
sealed class Either<out A, out B> {

    data class Left<out A>(val value: A) : Either<A, Nothing>() {
        /** The same value as [value]. */
        val a: A get() = value
    }

    data class Right<out B>(val value: B) : Either<Nothing, B>() {
        /** The same value as [value]. */
        val b: B get() = value
    }

    /** Maps the Right value; a Left passes unchanged. */
    inline fun <C> map(f: (B) -> C): Either<A, C> = when (this) {
        is Left -> this
        is Right -> Right(f(value))
    }

    /** Maps the Left value; a Right passes unchanged. */
    inline fun <C> mapLeft(f: (A) -> C): Either<C, B> = when (this) {
        is Left -> Left(f(value))
        is Right -> this
    }

    /** Applies [ifLeft] or [ifRight], whichever side holds the value. */
    inline fun <C> fold(ifLeft: (A) -> C, ifRight: (B) -> C): C = when (this) {
        is Left -> ifLeft(value)
        is Right -> ifRight(value)
    }

    /** The Right value, or null for a Left. */
    fun getOrNull(): B? = when (this) {
        is Left -> null
        is Right -> value
    }
}

/** Chains a step that may itself fail; the first Left stops the chain. */
inline fun <A, B, C> Either<A, B>.flatMap(f: (B) -> Either<A, C>): Either<A, C> = when (this) {
    is Either.Left -> this
    is Either.Right -> f(value)
}

/** The Right value, or [default] of the Left value. */
inline fun <A, B> Either<A, B>.getOrElse(default: (A) -> B): B = when (this) {
    is Either.Left -> default(value)
    is Either.Right -> value
}
