package talvator.OSPPRE

/**
 * A length, stored in meters.
 */
class Distance private constructor(val inMeters: Double) : Comparable<Distance> {
    /** The length in meters; the same as [inMeters]. */
    val meters: Double
        get() = inMeters

    fun inMeters(): Double = inMeters

    operator fun times(factor: Double): Distance = Distance(inMeters * factor)

    override fun compareTo(other: Distance): Int = inMeters.compareTo(other.inMeters)

    override fun equals(other: Any?): Boolean = other is Distance && inMeters.compareTo(other.inMeters) == 0

    override fun hashCode(): Int = inMeters.hashCode()

    override fun toString(): String = "Distance(inMeters=$inMeters)"

    companion object {
        private const val METERS_PER_FOOT = 0.3048

        fun fromMeters(meters: Double): Distance = Distance(meters)

        fun ofMeters(meters: Double): Distance = Distance(meters)

        fun fromFeet(feet: Double): Distance = Distance(feet * METERS_PER_FOOT)

        /** This number of meters as a [Distance], as in `10.0.meters`. */
        val Double.meters: Distance
            get() = Distance(this)
    }
}
