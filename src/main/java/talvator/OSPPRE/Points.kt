package talvator.OSPPRE

import kotlin.math.hypot

/**
 * Measures on grid points.
 */
object Points {
    /** The straight-line distance between two cells. */
    fun distance(a: GridPoint<Int>, b: GridPoint<Int>): Double =
        hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble())
}
