package talvator.OSPPRE

/**
 * A route: a list of points that is never empty, its [head] followed by its [tail].
 */
class Route<out A>(val head: A, val tail: List<A>) : AbstractList<A>() {
    override val size: Int
        get() = tail.size + 1

    override fun get(index: Int): A = if (index == 0) head else tail[index - 1]

    /** This route followed by [points]; still a route. */
    operator fun plus(points: List<@UnsafeVariance A>): Route<A> = Route(head, tail + points)

    companion object {
        /**
         * Joins the legs end to end. Each leg after the first starts where the one before ended,
         * so its first point is not repeated. Throws if there are no legs.
         */
        fun <P> create(legs: List<RoutingResult.LegResult<P>>): Route<P> {
            require(legs.isNotEmpty()) { "Route has 0 legs" }
            val first = legs.first().route
            val rest = first.tail + legs.drop(1).flatMap { it.route.tail }
            return Route(first.head, rest)
        }
    }
}
