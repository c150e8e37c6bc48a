package talvator.OSPPRE

/**
 * Parsers of boolean text.
 */
object BooleanParsers {
    /** "true" or "false". */
    fun booleanParser(combinators: Parser2.Combinators): Parser2<Boolean> = with(combinators) {
        choice(literal("true").map { true }, literal("false").map { false })
    }
}
