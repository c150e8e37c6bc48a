package talvator.OSPPRE

/**
 * Estimates the cost of getting from one grid point to another.
 */
fun interface Heuristic<A, C> {
    fun estimate(from: GridPoint<A>, to: GridPoint<A>): C
}
