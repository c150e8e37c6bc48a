/*
 * Holds an offset as a sign plus absolute hours, minutes and seconds, each of which may be unknown
 * (null). The fields can be filled from a total-seconds value or read back as a sign-reversed
 * TotalSecondsOffset. Equality, hashing and the text form all use the same four fields.
 */
package talvator.OSPPRE

import kotlin.math.abs

class OffsetValue(
    override var isNegative: Boolean? = null,
    override var totalHoursAbs: Int? = null,
    override var minutesOfHour: Int? = null,
    override var secondsOfMinute: Int? = null
) : OffsetComponents, MutableOffset<OffsetValue> {
    /**
     * For -3723 seconds: negative, then hours 1, minutes 62 % 60 = 2, seconds 3.
     */
    fun setFromTotalSeconds(offset: TotalSecondsOffset) {
        isNegative = offset.totalSeconds < 0
        val secondsTotal = abs(offset.totalSeconds)
        totalHoursAbs = secondsTotal / 3600
        minutesOfHour = (secondsTotal / 60) % 60
        secondsOfMinute = secondsTotal % 60
    }

    override fun equals(other: Any?): Boolean =
        other is OffsetValue &&
                this.isNegative == other.isNegative &&
                this.totalHoursAbs == other.totalHoursAbs &&
                this.minutesOfHour == other.minutesOfHour &&
                this.secondsOfMinute == other.secondsOfMinute

    fun negate(): TotalSecondsOffset =
        run {
            // A stored negative offset passes positive parts; a positive or unknown sign passes
            // negated parts, and null parts stay null.
            val m = if (this.isNegative == true) 1 else -1
            OffsetFactory.create(
                this.totalHoursAbs?.let { it * m },
                this.minutesOfHour?.let { it * m },
                this.secondsOfMinute?.let { it * m }
            )
        }

    override fun copy() = OffsetValue(isNegative, totalHoursAbs, minutesOfHour, secondsOfMinute)

    /**
     * The sum of field hashes keeps equal values hashing alike; a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = isNegative.hashCode()
        result += totalHoursAbs.hashCode()
        result += minutesOfHour.hashCode()
        result += secondsOfMinute.hashCode()
        return result
    }

    /**
     * Unknown sign prints as a space and unknown parts as ??; numbers are not padded, e.g. -1:2:3.
     */
    override fun toString(): String =
        "${if (isNegative == null) " " else {if (isNegative!!) "-" else "+"}}${if (totalHoursAbs == null) "??" else totalHoursAbs}:" +
                "${if (minutesOfHour == null) "??" else minutesOfHour}:${if (secondsOfMinute == null) "??" else secondsOfMinute}"
}
