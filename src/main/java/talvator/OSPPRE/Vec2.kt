package talvator.OSPPRE

/**
 * A two-dimensional position or offset.
 */
data class Vec2<A>(val x: A, val y: A)
