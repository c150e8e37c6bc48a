package talvator.OSPPRE

/**
 * Members of [SearchNode] its callers use under other names.
 */

/** The same as [SearchNode.position]. */
val <C> SearchNode<C>.point: GridPoint<Int>
    get() = position

fun <C> SearchNode<C>.getFCost(): C = fCost
