package talvator.OSPPRE

/** The receiver of an eager effect block: gives the control scope it runs in. */
interface EagerEffectScope<A> {
    fun scope(): ControlScope<Eval<A>>
}
