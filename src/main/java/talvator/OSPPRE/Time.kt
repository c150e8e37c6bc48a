package talvator.OSPPRE

import kotlinx.serialization.Serializable

/**
 * A duration stored in seconds
 */
@Serializable
data class Time private constructor(val inSeconds: Double): Comparable<Time> {

    /**
     * The constructor is private; these factories convert each unit to seconds before storing.
     */
    companion object {

        /** Factory method to create a [Time] from minutes */
        fun fromMinutes(minutes: Double): Time {
            // For example, 1.5 minutes is stored as 90 seconds.
            return Time(minutes * 60.0)
        }

        /** Factory method to create a [Time] from hours */
        fun fromHours(hours: Double): Time {
            return Time(hours * 60.0 * 60.0)
        }

        /** Factory method to create a [Time] from days */
        fun fromDays(days: Double): Time {
            // One day is 86400 seconds.
            return Time(days * 60.0 * 60.0 * 24.0)
        }

        /** Factory method to create a [Time] from seconds */
        fun fromSeconds(seconds: Double): Time {
            return Time(seconds)
        }
    }
    /** Represent this [Time] in minutes */
    val minutes get() = inSeconds / 60.0

    /** Represent this [Time] in hours */
    val hours get() = inSeconds / 3600.0

    /** Represent this [Time] in days */
    val days get() = inSeconds / 86400.0

    /**
     * Double.compareTo is a total order: NaN sorts above every other value, and -0.0 sorts below
     * 0.0.
     */
    public override fun compareTo(other: Time): Int {
        return inSeconds.compareTo(other.inSeconds)
    }
}
