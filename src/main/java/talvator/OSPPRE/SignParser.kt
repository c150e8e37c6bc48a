/*
 * Parses an optional leading sign. A '-' is always accepted, and a '+' only when withPlusSign is
 * set; the sign is recorded through the setter.
 */
package talvator.OSPPRE

/** This parser consumes a `+` or `-` character. */
class SignParser<Output>(
    private val isNegativeSetter: (Output, Boolean) -> Unit,
    private val withPlusSign: Boolean,
    private val whatThisExpects: String
) : Parser<Output> {

    override fun parse(output: Output, input: CharSequence, i: Int): ParseResult<Output> {
        // At end of input nothing is consumed and the output is left untouched.
        if (i >= input.length) return ParseResult.success(i)

        val ch = input[i]
        if (ch == '-') {
            isNegativeSetter(output, true)
            return ParseResult.success(i + 1)
        } else if (ch == '+' && withPlusSign) {
            isNegativeSetter(output, false)
            return ParseResult.success(i + 1)
        } else {
            // Any other character, including '+' when plus is disallowed, fails at position i.
            return ParseResult.failure(i) { "Expected $whatThisExpects but got $ch" }
        }
    }

    override fun toString(): String = whatThisExpects
}
