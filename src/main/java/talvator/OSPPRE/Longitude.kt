package talvator.OSPPRE

/**
 * A longitude: an angle normalized to [-180, 180) degrees.
 */
class Longitude private constructor(val angle: Angle) : Comparable<Longitude> {
    val degrees: Double
        get() = angle.degrees

    /** The longitude in degrees, as a coordinate transform takes it. */
    val value: Double
        get() = degrees

    fun inRadians(): Double = angle.toRadians()

    override fun compareTo(other: Longitude): Int = angle.compareTo(other.angle)

    override fun equals(other: Any?): Boolean = other is Longitude && angle == other.angle

    override fun hashCode(): Int = angle.hashCode()

    override fun toString(): String = "Longitude(degrees=$degrees)"

    companion object {
        fun of(angle: Angle): Longitude {
            // 190 becomes -170, and -180 stays -180
            val wrapped = ((angle.degrees + 180.0) % 360.0 + 360.0) % 360.0 - 180.0
            return Longitude(angle.withDegrees(wrapped))
        }

        fun fromAngle(angle: Angle): Longitude = of(angle)

        operator fun get(angle: Angle): Longitude = of(angle)
    }
}
