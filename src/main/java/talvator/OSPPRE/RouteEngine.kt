/*
 * Builds routing engines whose tasks compute a route leg by leg between consecutive waypoints,
 * reporting progress after each leg, and can chain several engines over the same input. Every
 * implementation is private, so the companion's factory functions are the only way to get one;
 * callers then call createEngine and execute the Task it returns.
 */
package talvator.OSPPRE

import kotlin.math.floor

interface RouteEngine<O, P, R> {

    /**
     * Input handed unchanged to every executor; the leg executor ignores the options part.
     */
    data class Params<out O, out P>(val routePlanningOptions: O, val wayPoints: WayPointList<P>)

    companion object RouteEngineFactory {
        /**
         * The callback sees only the two ends of a leg, so this engine takes Unit as its options
         * type.
         */
        fun <P> createLegEngine(
            calculateLeg: (P, P) -> Either<String, RoutingResult.LegResult<P>>
        ): RouteEngine<Unit, P, Either<String, RoutingResult.RouteResult<P>>> {
            return LegEngine(calculateLeg)
        }

        /**
         * Like createLegEngine, but the options from Params are passed to the callback for every
         * leg.
         */
        fun <O, P> createRouteEngine(
            calculateRoute: (
                O, P, P
            ) -> Either<String, RoutingResult.LegResult<P>>
        ): RouteEngine<O, P, Either<String, RoutingResult.RouteResult<P>>> {
            return RouteEngine2(calculateRoute)
        }

        /**
         * Engines run in the order given; the result is the first Left any of them returns,
         * otherwise their Right values in that same order.
         */
        fun <O, P, R> createCombinedEngine(
            vararg engines: RouteEngine<in O, in P, out Either<String, R>>
        ): RouteEngine<O, P, Either<String, List<R>>> {
            return CombinedEngine(engines)
        }

        private class CombinedEngine<O, P, R>(
            private val engines: Array<out RouteEngine<in O, in P, out Either<String, R>>>
        ) : RouteEngine<O, P, Either<String, List<R>>> {
            /**
             * Built once and returned by every createEngine call, so all callers share this
             * executor; LegEngine does the same.
             */
            private val executor = CombinedExecutor(engines)

            override fun createEngine(): Task<Params<O, P>, Either<String, List<R>>> {
                return executor
            }
        }

        private class CombinedExecutor<O, P, R>(
            private val engines: Array<out RouteEngine<in O, in P, out Either<String, R>>>
        ) : Task<Params<O, P>, Either<String, List<R>>> {

            override suspend fun execute(
                input: Params<O, P>, progress: ProgressListener
            ): Either<String, List<R>> {
                val results = mutableListOf<R>()
                for (engine in engines) {
                    // Each engine gets the same Params and the same listener, so the listener
                    // receives the progress steps of every engine one after another.
                    val result = engine.createEngine().execute(input, progress)
                    when (result) {
                        is Either.Left -> return result
                        is Either.Right -> results.add(result.value)
                    }
                }
                return Either.Right(results)
            }
        }

        private class LegEngine<P>(
            private val calculateLeg: (P, P) -> Either<String, RoutingResult.LegResult<P>>
        ) : RouteEngine<Unit, P, Either<String, RoutingResult.RouteResult<P>>> {
            private val executor = LegExecutor(calculateLeg)

            override fun createEngine(): Task<Params<Unit, P>, Either<String, RoutingResult.RouteResult<P>>> {
                return executor
            }
        }

        private class LegExecutor<P>(
            private val calculateLeg: (P, P) -> Either<String, RoutingResult.LegResult<P>>
        ) : Task<Params<Unit, P>, Either<String, RoutingResult.RouteResult<P>>> {

            override suspend fun execute(
                input: Params<Unit, P>, progress: ProgressListener
            ): Either<String, RoutingResult.RouteResult<P>> {
                val (_, wayPoints) = input
                return either {
                    val legs = mutableListOf<RoutingResult.LegResult<P>>()
                    // Percent share of one leg: n points give n - 1 legs, so 4 points give 100.0 /
                    // 3, about 33.33. With a single point the divisor is 0, but the loop below
                    // then does not run.
                    val distance = 100.0 / (wayPoints.points.size - 1)
                    var currentProgressValue = 0.0

                    for ((start, end) in wayPoints.points.windowed(2)) {
                        // The ! call ends the either block with the first Left from the callback,
                        // so later legs are never computed.
                        val routeResultValue = !calculateLeg(start, end)

                        // Reports whole percent steps and carries the fraction over to the next leg
                        val nextProgressValue = currentProgressValue + distance
                        // The reported value is this leg's whole step, not a running total: at
                        // 33.33 per leg the first leg reports 33 and keeps 0.33, and the second
                        // reaches 33.67, reports 33 and keeps 0.67.
                        val completedPercent = toDecimal(floor(nextProgressValue))
                        currentProgressValue = toDecimal(nextProgressValue).minus(completedPercent).toDouble()
                        progress.report(completedPercent)
                        legs.add(routeResultValue)
                    }
                    // A null result from RouteMerger.merge becomes a Left carrying this message
                    // instead of a route.
                    val route = RouteMerger.merge(legs) ?: !Outcomes.fail("Route has 0 legs")
                    RoutingResult.RouteResult(route)
                }
            }
        }

        private class RouteEngine2<O, P>(
            private val calculateRoute: (
                O, P, P
            ) -> Either<String, RoutingResult.LegResult<P>>
        ) : RouteEngine<O, P, Either<String, RoutingResult.RouteResult<P>>> {
            override fun createEngine(): Task<Params<O, P>, Either<String, RoutingResult.RouteResult<P>>> {
                // A new executor is made on every call, unlike the single shared one in the other
                // two engines.
                return RouteExecutor(calculateRoute)
            }
        }

        private class RouteExecutor<O, P>(
            private val calculateRoute: (
                O, P, P
            ) -> Either<String, RoutingResult.LegResult<P>>
        ) : Task<Params<O, P>, Either<String, RoutingResult.RouteResult<P>>> {

            override suspend fun execute(
                input: Params<O, P>, progress: ProgressListener
            ): Either<String, RoutingResult.RouteResult<P>> {
                val (options, wayPoints) = input
                val legs = mutableListOf<RoutingResult.LegResult<P>>()
                return either {
                    val distance = 100.0 / (wayPoints.points.size - 1)
                    var currentProgressValue = 0.0

                    for ((start, end) in wayPoints.points.windowed(2)) {
                        // The same options value goes to every leg.
                        val routeResultValue = !calculateRoute(options, start, end)

                        // Reports whole percent steps and carries the fraction over to the next leg
                        val nextProgressValue = currentProgressValue + distance
                        val completedPercent = toDecimal(floor(nextProgressValue))
                        currentProgressValue = toDecimal(nextProgressValue).minus(completedPercent).toDouble()
                        progress.report(completedPercent)
                        legs.add(routeResultValue)
                    }
                    // Joins the legs with Route.create rather than RouteMerger, and there is no
                    // zero-leg check on this path.
                    val route = Route.create(legs)
                    RoutingResult.RouteResult(route)
                }
            }
        }
    }

    fun createEngine(): Task<Params<O, P>, R>
}
