package talvator.OSPPRE

/**
 * A point or direction in three dimensions.
 */
data class Vector3(val x: Float, val y: Float, val z: Float)
