package talvator.OSPPRE

/**
 * The outcome of a [Parser]: on success the position after what was read, on failure the position
 * of the fault and its message.
 */
class ParseResult<Output> private constructor(val position: Int, private val message: (() -> String)?) {
    val isSuccess: Boolean
        get() = message == null

    fun errorMessage(): String? = message?.invoke()

    companion object {
        fun <Output> success(position: Int): ParseResult<Output> = ParseResult(position, null)

        fun <Output> failure(position: Int, message: () -> String): ParseResult<Output> = ParseResult(position, message)
    }
}
