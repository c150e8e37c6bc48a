package talvator.OSPPRE

import java.time.LocalDate
import java.time.LocalTime

/**
 * A date and a time of day, without a time zone.
 */
class DateTime(val _date: LocalDate, val _time: LocalTime) {
    override fun equals(other: Any?): Boolean = other is DateTime && _date == other._date && _time == other._time

    override fun hashCode(): Int = 31 * _date.hashCode() + _time.hashCode()

    override fun toString(): String = "${_date}T${_time}"
}
