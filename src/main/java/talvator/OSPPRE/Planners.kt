package talvator.OSPPRE

import java.util.PriorityQueue

/**
 * Search planners.
 */
object Planners {
    /**
     * Searches from the start best first on cost so far plus heuristic, as the first pass of AD*
     * does (A*), and yields each state as it is expanded with the cheapest path found to it. A
     * state reached again at no lower cost is not expanded again.
     */
    fun <S, C> createAdStar(components: SearchComponents<S, C>): Iterable<SearchStep<S, C>> = Iterable {
        iterator {
            val ops = components.costOps
            val open = PriorityQueue<Pair<SearchStep<S, C>, C>>(compareBy(ops.comparator) { it.second })
            val best = HashMap<S, C>()
            val startStep = SearchStep<S, C>(components.start, null, ops.zero)
            best[components.start] = ops.zero
            open.add(startStep to components.heuristic(components.start))
            while (open.isNotEmpty()) {
                val step = open.poll().first
                // a cheaper way to this state was found after this entry was queued
                val known = best[step.state()]
                if (known != null && ops.comparator.compare(known, step.cost) < 0) continue
                yield(step)
                for (next in components.neighbors.neighbors(step.state())) {
                    val edge = components.stepCost(SearchStep(next, step, step.cost))
                    val cost = ops.add(step.cost, edge)
                    val previous = best[next]
                    if (previous == null || ops.comparator.compare(cost, previous) < 0) {
                        best[next] = cost
                        open.add(SearchStep(next, step, cost) to ops.add(cost, components.heuristic(next)))
                    }
                }
            }
        }
    }
}
