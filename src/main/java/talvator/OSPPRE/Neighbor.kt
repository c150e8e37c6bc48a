package talvator.OSPPRE

/**
 * A node of a graph as reached over an edge: the node and the cost of that edge.
 */
data class Neighbor<P, C>(val point: P, val cost: C) {
    fun cost(): C = cost

    fun position(): P = point
}
