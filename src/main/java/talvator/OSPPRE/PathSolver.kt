package talvator.OSPPRE

/**
 * Runs a built search, giving the states it reaches in the order it reaches them, each with its
 * path from the start.
 */
interface PathSolver {
    fun <S> solve(search: Searches.Spec<S>): Iterable<SearchStep<S, Double>>
}
