/*
 * Turns plain functions of zero to five parameters into lambdas of the same shape that route calls
 * through a FunctionAdapter. Each conversion builds one adapter, which every later call shares,
 * and the returned lambda packs its arguments into a holder for that arity, such as SingleArg or
 * PairArgs, before calling it.
 */
package talvator.OSPPRE

public fun <R> (() -> R).asFunction0() : () -> R = FunctionAdapter(this).let { adapter -> { adapter.call(NoArgs(0)) } }

public fun <P1, R> ((P1) -> R).asFunction1() : (P1) -> R = FunctionAdapter(this).let { adapter -> { p1 -> adapter.call(SingleArg(p1)) } }

public fun <P1, P2, R> ((P1, P2) -> R).asFunction2() : (P1, P2) -> R = FunctionAdapter(this).let { adapter -> { p1, p2 -> adapter.call(PairArgs(p1, p2)) } }

public fun <P1, P2, P3, R> ((P1, P2, P3) -> R).asFunction3() : (P1, P2, P3) -> R = FunctionAdapter(this).let { adapter -> { p1, p2, p3 -> adapter.call(TripleArgs(p1, p2, p3)) } }

public fun <P1, P2, P3, P4, R> ((P1, P2, P3, P4) -> R).asFunction4() : (P1, P2, P3, P4) -> R = FunctionAdapter(this).let { adapter -> { p1, p2, p3, p4 -> adapter.call(QuadArgs(p1, p2, p3, p4)) } }

public fun <P1, P2, P3, P4, P5, R> ((P1, P2, P3, P4, P5) -> R).asFunction5() : (P1, P2, P3, P4, P5) -> R = FunctionAdapter(this).let { adapter -> { p1, p2, p3, p4, p5 -> adapter.call(QuintArgs(p1, p2, p3, p4, p5)) } }
