package talvator.OSPPRE

/**
 * Makes results of steps that can fail.
 */
object Outcomes {
    /** A failure with [message]. */
    fun fail(message: String): Either<String, Nothing> = Either.Left(message)
}
