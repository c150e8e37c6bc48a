package talvator.OSPPRE

/**
 * Joins legs into one route.
 */
object RouteMerger {
    /** The legs joined end to end (see [Route.create]), or null when there are none. */
    fun <P> merge(legs: List<RoutingResult.LegResult<P>>): Route<P>? =
        if (legs.isEmpty()) null else Route.create(legs)
}
