package talvator.OSPPRE

/** The receiver of a suspending effect block: gives the control scope it runs in. */
interface EffectScope<A> {
    fun scope(): ControlScope<Eval<A>>
}
