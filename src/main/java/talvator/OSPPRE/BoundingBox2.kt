package talvator.OSPPRE

/**
 * An axis-aligned rectangle in projected coordinates.
 */
data class BoundingBox2(val minX: Double, val minY: Double, val maxX: Double, val maxY: Double)
