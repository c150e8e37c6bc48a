/*
 * Shared optic over Either that applies the given function to whichever side holds the value, so
 * Left stays Left and Right stays Right.
 */
package talvator.OSPPRE

// Applies the function to the value on either side
internal object IdentityOptic : Optic<Either<Any?, Any?>, Either<Any?, Any?>, Any?, Any?> {
    override fun over(aa: Either<Any?, Any?>, f: (Any?) -> Any?): Either<Any?, Any?> {
        val mapped: Either<Any?, Any?> = when (aa) {
            is Either.Right -> Either.Right(f(aa.value))
            is Either.Left -> aa
        }
        // Right was already mapped in the first step, so only Left is mapped here and f runs once.
        return when (mapped) {
            is Either.Right -> Either.Right(mapped.value)
            is Either.Left -> Either.Left(f(mapped.value))
        }
    }
}
