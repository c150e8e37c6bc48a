package talvator.OSPPRE

/**
 * What a planner searches with: where it starts and should end, the cost of each step (given the
 * step into a state), the heuristic estimate from a state to the goal, the neighbours of a state
 * and the arithmetic on costs.
 */
class SearchComponents<S, C>(
    val start: S,
    val goal: S,
    val stepCost: (SearchStep<S, C>) -> C,
    val heuristic: (S) -> C,
    val neighbors: NeighborFunctionBase<S>,
    val costOps: CostOps<C>
)
