package talvator.OSPPRE

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This unit stores nothing. It only forwards to the Speed factory and accessor for kmph.
 */
class KmphUnit: SpeedUnit<Speed> {
    override val unitString: String
        get() = "kmph"

    override val toSpeed: (Double) -> Speed
        get() = { Speed.fromKmph(it) }

    override val fromSpeed: (Speed) -> Double
        get() = { it.inKMPerHour }
}

class KnotsUnit: SpeedUnit<Speed> {
    override val unitString: String
        get() = "kts"

    override val toSpeed: (Double) -> Speed
        get() = { Speed.fromKnots(it) }

    override val fromSpeed: (Speed) -> Double
        get() = { it.inKnots }
}

class MetersPerSecondUnit: SpeedUnit<Speed> {
    override val unitString: String
        get() = "mps"

    override val toSpeed: (Double) -> Speed
        get() = { Speed.fromMetersPerSecond(it) }

    override val fromSpeed: (Speed) -> Double
        get() = { it.inMetersPerSecond }
}

class MilesPerHourUnit: SpeedUnit<Speed> {
    override val unitString: String
        get() = "mph"

    override val toSpeed: (Double) -> Speed
        get() = { Speed.fromMilesPerHour(it) }

    override val fromSpeed: (Speed) -> Double
        get() = { it.inMilesPerHour }
}

/**
 * Represents speed quantity.
 *
 * @property inMetersPerSecond Speed value in meters per second unit.
 */
@Serializable
@SerialName("com.partech.units.quantity.Speed")
data class Speed private constructor(val inMetersPerSecond: Double) : Comparable<Speed> {
    /** Returns speed in kilometers per hour unit. */
    val inKMPerHour: Double
        get() = DecimalFactory.of(inMetersPerSecond).divide(KMPH_FACTOR).toDouble()

    /** Returns speed in knots unit. */
    val inKnots: Double
        get() = DecimalFactory.of(inMetersPerSecond).divide(KNOTS_FACTOR).toDouble()

    /** Returns speed in miles per hour unit. */
    val inMilesPerHour: Double
        get() = DecimalFactory.of(inMetersPerSecond).divide(MPH_FACTOR).toDouble()

    /**
     * Calculates the distance traveled at the current speed for a specified time duration.
     *
     * @param time The duration of time.
     * @return The distance traveled during the specified time duration at the current speed.
     */
    fun timeAtSpeed(time: Duration): Distance =
        Distance.fromMeters(inMetersPerSecond * time.seconds)

    /** Returns this speed divided by the given value. */
    operator fun div(divisor: Double): Speed = fromMetersPerSecond(inMetersPerSecond / divisor)

    /**
     * Double.compareTo treats NaN as equal to itself and above every other value, and puts -0.0
     * below 0.0.
     */
    override fun compareTo(other: Speed) = inMetersPerSecond.compareTo(other.inMetersPerSecond)

    companion object {
        // Each factor is meters per second in one unit. Creating a Speed multiplies by it and
        // reading one back divides, so 36 kmph is stored as 10.000008 m/s and reads back as 36.
        private val MPH_FACTOR = DecimalFactory.of(0.44704)
        private val KMPH_FACTOR = DecimalFactory.of(0.277778)
        private val KNOTS_FACTOR = DecimalFactory.of(0.514444)

        // These are shared instances. Each pairs a label with conversions in both directions.
        val KMPH : SpeedUnit<Speed> = KmphUnit()
        val KNOTS : SpeedUnit<Speed> = KnotsUnit()
        val METERS_PER_SECOND : SpeedUnit<Speed> = MetersPerSecondUnit()
        val MILES_PER_HOUR : SpeedUnit<Speed> = MilesPerHourUnit()

        /** Creates the [Speed] from speed in meters per second unit. */
        fun fromMetersPerSecond(metersPerSecond: Double) = fromInternal(metersPerSecond, Fraction.ONE)

        /** Creates the [Speed] from speed in kilometers per hour unit. */
        fun fromKmph(kilometersPerHour: Double) = fromInternal(kilometersPerHour, KMPH_FACTOR)

        /** Creates the [Speed] from speed in knots unit. */
        fun fromKnots(knots: Double) = fromInternal(knots, KNOTS_FACTOR)

        /** Creates the [Speed] from speed in miles per hour unit. */
        fun fromMilesPerHour(milesPerHour: Double) = fromInternal(milesPerHour, MPH_FACTOR)

        // NaN is passed straight through rather than sent through the decimal conversion. Every
        // other value is multiplied by the factor, so 10 knots gives 10 × 0.514444 = 5.14444 m/s.
        private fun fromInternal(value: Double, factor: Fraction) =
            when {
                value.isNaN() -> Speed(Double.NaN)
                else -> Speed(DecimalFactory.of(value).multiply(factor).toDouble())
            }
    }
}
