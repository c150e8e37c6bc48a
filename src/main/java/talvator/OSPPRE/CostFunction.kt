package talvator.OSPPRE

/**
 * An estimate of the cost between grid points, under the name some callers use.
 */
typealias CostFunction<A, C> = Heuristic<A, C>
