package talvator.OSPPRE

/**
 * The [Parser2] combinators in the call form `combinators.f(parser, ...)`, for callers that hold
 * the combinators as a value.
 */

/** The combinators object itself. */
val Parser2.Combinators.combinators: Parser2.Combinators
    get() = this

fun <A, B> Parser2.Combinators.flatMap(p: Parser2<A>, f: (A) -> Parser2<B>): Parser2<B> = p.flatMap(f)

fun <A, B> Parser2.Combinators.andThen(p: Parser2<A>, next: Parser2<B>): Parser2<B> = p.andThen(next)

fun <A, B> Parser2.Combinators.keepLeft(p: Parser2<A>, next: Parser2<B>): Parser2<A> = p.keepLeft(next)

fun <A, B> Parser2.Combinators.map(p: Parser2<A>, f: (A) -> B): Parser2<B> = p.map(f)

fun Parser2.Combinators.getIntParser(): Parser2<Int> = intParser

fun Parser2.Combinators.getDoubleParser(): Parser2<Double> = doubleParser
