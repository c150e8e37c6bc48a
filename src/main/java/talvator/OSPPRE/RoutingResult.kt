package talvator.OSPPRE

/**
 * What route planning produces: one leg between two waypoints, or a whole route.
 */
sealed class RoutingResult<P> {
    abstract val route: Route<P>

    /** The route from one waypoint to the next. */
    data class LegResult<P>(override val route: Route<P>) : RoutingResult<P>()

    /** The route through all the waypoints. */
    data class RouteResult<P>(override val route: Route<P>) : RoutingResult<P>()
}
