package talvator.OSPPRE

/**
 * A state a search has reached, the step it was reached from and the total cost of getting there.
 */
class SearchStep<S, C>(private val state: S, val parent: SearchStep<S, C>?, val cost: C) {
    fun state(): S = state

    /** The state this step leads to; the same as [state]. */
    fun destination(): S = state

    /** The steps from the start to this one. */
    fun path(): List<SearchStep<S, C>> = generateSequence(this) { it.parent }.toList().asReversed()
}
