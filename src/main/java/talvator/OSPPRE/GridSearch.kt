package talvator.OSPPRE

/**
 * Cheapest paths on grid graphs.
 */
object GridSearch {
    /**
     * The cells of the cheapest path from [start] to [goal] (uniform-cost search on the edge
     * costs), or null when the goal cannot be reached.
     */
    fun search(graph: Graph3<GridPoint<Int>, Double>, input: Unit, start: GridPoint<Int>, goal: GridPoint<Int>): List<GridPoint<Int>>? {
        val neighbors = object : NeighborFunctionBase<GridPoint<Int>>() {
            override fun neighbors(state: GridPoint<Int>): Iterable<GridPoint<Int>> =
                graph.getNeighbors(state).map { it.point }
        }
        // the step cost is the cost of the edge from the parent cell
        val steps = Planners.createAdStar(SearchComponents(
            start, goal,
            { step: SearchStep<GridPoint<Int>, Double> ->
                val from = checkNotNull(step.parent).state()
                graph.getNeighbors(from).filter { it.point == step.state() }.minOf { it.cost }
            },
            { 0.0 },
            neighbors, CostOps.forDouble()))
        return steps.firstOrNull { it.state() == goal }?.path()?.map { it.state() }
    }
}
