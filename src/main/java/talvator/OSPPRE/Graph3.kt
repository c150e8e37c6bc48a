package talvator.OSPPRE

/**
 * A graph given by its nodes and, for each node, the neighbours it has edges to with their costs.
 */
interface Graph3<N, C> {
    fun nodes(): Iterable<N>

    fun getNeighbors(node: N): Iterable<Neighbor<N, C>>
}
