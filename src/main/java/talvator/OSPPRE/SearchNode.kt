package talvator.OSPPRE

/**
 * A search node that has the entry [graphNode], the coordinate of the entry
 * [position], its `parent` node, and the `C` type costs [gCost], [hCost], and
 * [fCost]
 *
 * @param graphNode the search node as seen by the graph to search
 * @param hCost the heuristic cost associated with the node
 * @param parent the optional parent node of the search node
 */
class SearchNode<C> internal constructor(
    private val monoid: NumericOps<C>,
    graphNode: Neighbor<GridPoint<Int>, C>,
    val hCost: C,
    val parent: SearchNode<C>?
) : NumericOps<C> by monoid {
    /**
     * The gCost is the distance from this entry to the start
     */
    val gCost: C = monoid.add(
        graphNode.cost(),
        parent?.gCost ?: monoid.zero()
    )

    /**
     * The fCost is the gCost + hCost; gives the value that A* is
     * estimating is the cheapest path through this node.
     */
    val fCost: C = monoid.add(gCost, hCost)

    /**
     * Position is stored on the node because equals and hashCode key on it.
     */
    val position: GridPoint<Int> = graphNode.position()

    /**
     * Determine if this entry is equal to another object.
     *
     * @param other other object
     * @return true if this entry is equal to another object
     */
    override fun equals(other: Any?): Boolean =
        when {
         this === other -> true
         // Equality compares position, parent, gCost and hCost. fCost is left out because it is
         // derived from gCost and hCost. The parent check recurses up the whole chain, so the same
         // cell reached by different routes gives unequal nodes.
         other !is SearchNode<*> -> false
         else -> position == other.position
                && parent == other.parent
                && gCost == other.gCost
                && hCost == other.hCost
        }

    /**
     * Hashing uses the same four fields as equals. For example, position hash 1, no parent, gCost
     * hash 2 and hCost hash 3 give ((1*31+0)*31+2)*31+3 = 29856.
     */
    override fun hashCode(): Int = (((((position.hashCode() * 31) + (parent?.hashCode() ?: 0)) * 31) + (gCost?.hashCode() ?: 0))
        .times(31)) + (hCost?.hashCode() ?: 0)

    override fun toString(): String = "SearchNode{$position, f=$fCost, g=$gCost, h=$hCost}"

    /**
     * Comparators ordering search nodes by one of their costs.
     */
    companion object SearchNodeComparators {
        fun <C: Comparable<C>> byFCost(): Comparator<SearchNode<C>> = FCostComparator()
        fun <C: Comparable<C>> byGCost(): Comparator<SearchNode<C>> = GCostComparator()
        fun <C: Comparable<C>> byHCost(): Comparator<SearchNode<C>> = HCostComparator()

        /**
         * Comparator for fCost value of `T` type.
         */
        class FCostComparator<T: Comparable<T>> : Comparator<SearchNode<T>> {
            // Nodes with equal fCost compare as 0, so any tie order comes from the caller.
            override fun compare(
                o1: SearchNode<T>, o2: SearchNode<T>,
            ): Int = compareValues(o1.fCost, o2.fCost)
        }

        class GCostComparator<T: Comparable<T>> : Comparator<SearchNode<T>> {
            override fun compare(
                o1: SearchNode<T>, o2: SearchNode<T>,
            ): Int = compareValues(o1.gCost, o2.gCost)
        }

        class HCostComparator<T: Comparable<T>> : Comparator<SearchNode<T>> {
            override fun compare(
                o1: SearchNode<T>, o2: SearchNode<T>,
            ): Int = compareValues(o1.hCost, o2.hCost)
        }
    }
}
