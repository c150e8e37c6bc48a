package talvator.OSPPRE

/**
 * Gives the states a search can reach in one step from a state.
 */
abstract class NeighborFunctionBase<S> {
    abstract fun neighbors(state: S): Iterable<S>
}
