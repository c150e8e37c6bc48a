/*
 * Holds a date as three nullable fields that are filled from a LocalDate or copied, and rebuilt
 * into a LocalDate only once all three are set.
 */
package talvator.OSPPRE

import java.time.LocalDate

/**
 * Mutable date fields; [toDate] needs all of them set.
 */
class DateParts(
    override var year: Int? = null,
    override var monthNumber: Int? = null,
    override var dayOfMonth: Int? = null
) : DateFieldHolder, Copyable<DateParts> {
    fun setFromDate(date: LocalDate) {
        year = date.year
        monthNumber = date.monthValue
        dayOfMonth = date.dayOfMonth
    }

    /**
     * A null field throws IllegalArgumentException; set but impossible values, such as month 2
     * with day 30, make LocalDate.of throw.
     */
    fun toDate(): LocalDate = LocalDate.of(
        requireNotNull(year) { "year is not set" },
        requireNotNull(monthNumber) { "month is not set" },
        requireNotNull(dayOfMonth) { "day of month is not set" }
    )

    override fun copy(): DateParts = DateParts(year, monthNumber, dayOfMonth)
}
