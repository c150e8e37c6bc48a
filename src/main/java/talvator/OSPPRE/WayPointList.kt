package talvator.OSPPRE

/**
 * The points a route must pass, in order.
 */
data class WayPointList<out P>(val points: List<P>)
