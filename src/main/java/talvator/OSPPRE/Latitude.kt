package talvator.OSPPRE

/**
 * Represents a latitude, a slightly limited version of an angle that forces
 * normalization to ±90 degrees. Otherwise works identically to an Angle.
 */
@Serializable
data class Latitude private constructor(val normalizedAngle: Angle) : Comparable<Latitude> {

    override fun compareTo(other: Latitude): Int = normalizedAngle.compareTo(other.normalizedAngle)

    companion object {
        // The constructor is private, so every Latitude is normalized here.
        val Angle.latitude: Latitude get() = Latitude(Angle.fromDegrees(normalizeDegrees(degrees)))
        operator fun Angle.plus(latitude: Latitude) = (latitude.normalizedAngle + this).latitude
        operator fun Latitude.plus(angle: Angle) = (normalizedAngle + angle).latitude

        // wraps into [0, 180) and then shifts the upper half below zero
        private fun normalizeDegrees(degrees: Double): Double {
            // Adding 180 before the second modulo keeps negative inputs non-negative; 100 becomes
            // -80 and -100 becomes 80.
            val wrapped = (degrees % 180.0 + 180.0) % 180.0
            return if (wrapped > 90.0) wrapped - 180 else wrapped
        }
    }

    val degrees: Double
        get() = normalizedAngle.degrees
    val radians: Double
        get() = normalizedAngle.radians
    val slope: Double
        get() = normalizedAngle.slope
}
