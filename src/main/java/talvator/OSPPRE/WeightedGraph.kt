package talvator.OSPPRE

/**
 * A [Graph3] that can also be walked backwards.
 */
interface WeightedGraph<N, C> : Graph3<N, C> {
    /** The same neighbours of each node, weighted by the cost of the edge from the neighbour back to the node. */
    fun filteredGraph(): Graph3<N, C>

    /** The graph with its edges turned round: the same as [filteredGraph]. */
    fun reversed(): Graph3<N, C> = filteredGraph()
}
