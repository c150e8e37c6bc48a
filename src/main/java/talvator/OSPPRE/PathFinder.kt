package talvator.OSPPRE

import kotlinx.coroutines.yield

/**
 * Base class for path finders on a grid graph, optionally guided by a
 * [heuristic].
 */
abstract class PathFinder(val heuristic: CostFunction<Int, Double>? = null) : PathSearch {
    /**
     * Get the solver that runs a built search.
     *
     * @return the solver
     */
    abstract fun getGraph(): PathSolver

    /**
     * Provide path finding approach for given graph.
     *
     * @param g the graph to find paths on to get from [start] to [dest]
     * @param unit placeholder argument, not used by the search
     * @param start the start position for the search
     * @param dest the end position for the search
     * @return the positions of the first path found that ends within 0.05 of [dest], or null
     */
    override suspend fun findPath(
        g: Graph3<GridPoint<Int>, Double>,
        unit: Unit,
        start: GridPoint<Int>,
        dest: GridPoint<Int>
    ): List<GridPoint<Int>>? {
        // The start node carries cost 0.0, so a path's cost is only the sum of the edges taken
        // after it.
        val searches = Searches.newProblem()
            .start(Neighbor(start, 0.0))
            .getProxies()
            .lift { state -> g.getNeighbors(state.position()) }
            .extract { it.destination().cost() }

        // Without a heuristic the search is ordered by path cost alone.
        val search = if (heuristic != null) {
            searches
                .modify { heuristic.estimate(it.position(), dest) }
                .build()
        } else {
            searches.buildWithoutHeuristic()
        }

        return getGraph().solve(search).firstNotNullOfOrNull {
            // Yielding before each result lets other coroutines run, and lets cancellation stop a
            // long search between results.
            yield()

            // A near match within 0.05 counts as arrival. The first such result wins and no later
            // results are pulled; if none match, the result is null.
            if (it.state().position().distanceTo(dest) < 0.05) {
                it.path().map { node -> node.state().position() }
            } else {
                null
            }
        }
    }

    /**
     * Provide task to find path for given graph
     */
    override fun searchFlow(): Task<PathSearch.Input<out Graph3<GridPoint<Int>, Double>, Unit, GridPoint<Int>>, List<GridPoint<Int>>?> =
        Task { input, context ->
            val path = findPath(
                input.graph(),
                input.unit(),
                input.start(),
                input.end()
            )
            // Completion is signalled even when no path was found and path is null.
            context.complete()
            path
        }
}
