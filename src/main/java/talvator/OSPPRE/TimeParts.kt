/*
 * Holds optional time-of-day fields that setFromTime fills from a LocalTime and toTime turns back
 * into one; copy duplicates all four.
 */
package talvator.OSPPRE

import java.time.LocalTime

/**
 * Mutable time-of-day fields; [toTime] needs hour and minute, and takes unset seconds as zero.
 */
class TimeParts(
    override var hour: Int? = null,
    override var minute: Int? = null,
    override var second: Int? = null,
    override var nanosecond: Int? = null
) : TimeFieldHolder, Copyable<TimeParts> {
    fun setFromTime(time: LocalTime) {
        hour = time.hour
        minute = time.minute
        second = time.second
        nanosecond = time.nano
    }

    /**
     * An unset hour or minute makes requireNotNull throw IllegalArgumentException, and
     * LocalTime.of throws DateTimeException for an out-of-range field, such as hour 24.
     */
    fun toTime(): LocalTime = LocalTime.of(
        requireNotNull(hour) { "hour is not set" },
        requireNotNull(minute) { "minute is not set" },
        second ?: 0,
        nanosecond ?: 0
    )

    override fun copy(): TimeParts = TimeParts(hour, minute, second, nanosecond)
}
