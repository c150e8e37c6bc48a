/*
 * Holds a mutable date part and time part and forwards their field interfaces to them; setDateTime
 * loads both from a DateTime, dateTime rebuilds one, and copy builds an instance from copies of
 * each part.
 */
package talvator.OSPPRE

/**
 * Holds the date and time parts of a [DateTime]
 */
class DateTimeParts(
    val date: DateParts = DateParts(),
    val time: TimeParts = TimeParts()
) : TimeFieldHolder by time, DateFieldHolder by date, DateTimeFieldHolder, Copyable<DateTimeParts> {

    fun setDateTime(dateTime: DateTime) {
        date.setFromDate(dateTime._date)
        time.setFromTime(dateTime._time)
    }

    override fun copy(): DateTimeParts {
        return DateTimeParts(
            date = date.copy(),
            time = time.copy()
        )
    }

    val dateTime: DateTime
        get() = DateTime(date.toDate(), time.toTime())

}
