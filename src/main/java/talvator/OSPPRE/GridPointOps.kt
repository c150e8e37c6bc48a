package talvator.OSPPRE

import kotlin.math.hypot

/**
 * Arithmetic on [GridPoint]s used as cell positions and offsets.
 */

operator fun GridPoint<Int>.plus(other: GridPoint<Int>): GridPoint<Int> = GridPoint(x + other.x, y + other.y)

operator fun GridPoint<Int>.unaryMinus(): GridPoint<Int> = GridPoint(-x, -y)

/** The point moved by [offset]. */
infix fun GridPoint<Int>.offsetBy(offset: GridPoint<Int>): GridPoint<Int> = this + offset

/** Both coordinates mapped by [f]. */
fun <A, B> GridPoint<A>.map(f: (A) -> B): GridPoint<B> = GridPoint(f(x), f(y))

/** The straight-line distance to [other]. */
fun GridPoint<Int>.distanceTo(other: GridPoint<Int>): Double =
    hypot((x - other.x).toDouble(), (y - other.y).toDouble())

/** Both coordinates mapped by [f]. */
fun <A, B> transform(point: GridPoint<A>, f: (A) -> B): GridPoint<B> = point.map(f)

/** The difference of the two points: each coordinate of [other] taken from this one. */
infix fun GridPoint<Double>.diff(other: GridPoint<Double>): GridPoint<Double> = GridPoint(x - other.x, y - other.y)
