package talvator.OSPPRE

/** Holds left and/or right values; fold hands each one present to its function. */
interface Bifoldable<out A, out B> {
    fun fold(ifLeft: (A) -> Unit, ifRight: (B) -> Unit)
}
