/*
 * Finds a grid path with an AD* search built by Planners.createAdStar, offered both as a direct
 * suspend search and as a pipeline Stage. The stage passes a request's graph, input, start and
 * goal to search, and search turns the graph into the neighbor function and cost callbacks that
 * the factory takes.
 */
package talvator.OSPPRE

import kotlinx.coroutines.yield

class AdStarPlanner(val heuristic: Heuristic<Int, Double>) : SearchProblem<Graph3<GridPoint<Int>, Double>, Unit, GridPoint<Int>, List<GridPoint<Int>>> {
    override val identifier: String = "ad_star_h4j"

    override val name: String = "AD* (h4j)"

    override fun toStage(): Stage<SearchProblem.Request<out Graph3<GridPoint<Int>, Double>, Unit, GridPoint<Int>>, List<GridPoint<Int>>?> =
        object : Stage<SearchProblem.Request<out Graph3<GridPoint<Int>, Double>, Unit, GridPoint<Int>>, List<GridPoint<Int>>?> {
            override suspend fun process(
                request: SearchProblem.Request<out Graph3<GridPoint<Int>, Double>, Unit, GridPoint<Int>>,
                context: StageContext
            ): List<GridPoint<Int>>? {
                // The context is completed even when search returns null.
                val path = this@AdStarPlanner.search(request.graph, request.input, request.start, request.goal)
                context.complete()
                return path
            }
        }

    override suspend fun search(graph: Graph3<GridPoint<Int>, Double>, input: Unit, start: GridPoint<Int>, goal: GridPoint<Int>): List<GridPoint<Int>>? {
        val neighborFunction = object : NeighborFunctionBase<Neighbor<GridPoint<Int>, Double>>() {
            override fun neighbors(state: Neighbor<GridPoint<Int>, Double>): Iterable<Neighbor<GridPoint<Int>, Double>> =
                graph.getNeighbors(state.point)
        }

        // Start and goal are wrapped with cost 0.0, each transition costs the cost stored on the
        // state it reaches, and the heuristic is measured from that state's point to goal.
        val iterable = Planners.createAdStar(SearchComponents(
            Neighbor(start, 0.0), Neighbor(goal, 0.0),
            { transition -> transition.state().cost },
            { state -> heuristic.estimate(state.point, goal) },
            neighborFunction, CostOps.forDouble()))

        for(hSolution in iterable) {
            // Let other coroutines run between search steps.
            yield()

            // A node closer than 0.05 to the goal counts as reaching it.
            if(Points.distance(hSolution.state().point, goal) < .05)
                return hSolution.path().map { it.state().point }
        }

        // Reached only when the solutions run out without one near the goal.
        return null
    }
}
