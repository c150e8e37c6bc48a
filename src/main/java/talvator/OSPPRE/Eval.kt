package talvator.OSPPRE

/** A value already computed. */
class Eval<out A> private constructor(val value: A) {
    companion object {
        fun <A> now(value: A): Eval<A> = Eval(value)
    }
}
