package talvator.OSPPRE

/**
 * Parses part of [input] from position i, storing what it reads in the output.
 */
interface Parser<Output> {
    fun parse(output: Output, input: CharSequence, i: Int): ParseResult<Output>
}
