package talvator.OSPPRE

/** An optic that reaches at most one focus A inside a source S. */
interface Optional2<S, out A> {
    /** Maps the focus, if there is one, and folds the results with [M]. */
    fun <R> foldMap(M: Monoid<R>, source: S, map: (A) -> R): R
}
