package talvator.OSPPRE

// Argument holders for FunctionAdapter: data classes, so equal arguments make equal keys.

/** No arguments; p1 is only there because a data class needs a property. */
internal data class NoArgs<R>(val p1: Byte) : Invokable<() -> R, R> {
    override fun invoke(f: () -> R): R = f()
}

internal data class SingleArg<P1, R>(val p1: P1) : Invokable<(P1) -> R, R> {
    override fun invoke(f: (P1) -> R): R = f(p1)
}

internal data class PairArgs<P1, P2, R>(val p1: P1, val p2: P2) : Invokable<(P1, P2) -> R, R> {
    override fun invoke(f: (P1, P2) -> R): R = f(p1, p2)
}

internal data class TripleArgs<P1, P2, P3, R>(val p1: P1, val p2: P2, val p3: P3) :
    Invokable<(P1, P2, P3) -> R, R> {
    override fun invoke(f: (P1, P2, P3) -> R): R = f(p1, p2, p3)
}

internal data class QuadArgs<P1, P2, P3, P4, R>(val p1: P1, val p2: P2, val p3: P3, val p4: P4) :
    Invokable<(P1, P2, P3, P4) -> R, R> {
    override fun invoke(f: (P1, P2, P3, P4) -> R): R = f(p1, p2, p3, p4)
}

internal data class QuintArgs<P1, P2, P3, P4, P5, R>(val p1: P1, val p2: P2, val p3: P3, val p4: P4, val p5: P5) :
    Invokable<(P1, P2, P3, P4, P5) -> R, R> {
    override fun invoke(f: (P1, P2, P3, P4, P5) -> R): R = f(p1, p2, p3, p4, p5)
}
