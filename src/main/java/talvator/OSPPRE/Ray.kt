package talvator.OSPPRE

/**
 * A half line: the points origin + t * direction for t >= 0.
 */
data class Ray(val origin: Vector3, val direction: Vector3)
