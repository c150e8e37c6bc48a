package talvator.OSPPRE

/**
 * A cancellation that carries a shifted value and the function that recovers from it
 */
@PublishedApi
internal class ShiftCancellationException(
        val token: ShiftToken,
        val shifted: Any?,
        val recover: suspend (Any?) -> Any?
): CancellationBase(null)
{
    /**
     * Keeps the text short; the token, shifted value and recover function are not shown.
     */
    override fun toString(): String {
        return "ShiftCancellationException($message)"
    }
}
