package talvator.OSPPRE;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.convert.ToString;

/**
 * AbstractDateTime implements the common methods to fulfill the {@link DateTimeValue} interface.
 *
 */
public abstract class AbstractDateTime extends BaseInstant implements DateTimeValue {

    /**
     * Constructor.
     */
    protected AbstractDateTime() {
        super();
    }

    /**
     * Output the date time in the specified format.
     *
     * @param pattern the pattern specification, null means use <code>toString</code>
     * @see PatternFormats
     */
    @Override
    public String format(String pattern) {
        // A null pattern falls back to toString() so that forPattern is never handed null.
        return pattern == null ? toString() : PatternFormats.forPattern(pattern).print(this);
    }

    /**
     * Output the date time in the specified format in the specified locale.
     *
     * @param pattern the pattern specification, null means use <code>toString</code>
     * @param locale  the locale to use
     * @see PatternFormats
     */
    @Override
    public String format(String pattern, Locale locale) throws IllegalArgumentException {
        // The locale only applies on the formatter path. With a null pattern it is ignored and the
        // output matches format(null).
        return pattern == null ? toString() :
                PatternFormats.forPattern(pattern).withLocale(locale).print(this);
    }

    //-----------------------------------------------------------------------

    /**
     * Output the date time as the superclass does.
     *
     * @return the formatted string
     */
    @Override
    @ToString
    public String toString() {
        // This overrides only to carry the Joda-Convert @ToString marker, which names this method
        // as the string conversion. The output is unchanged from the superclass.
        return super.toString();
    }

    /**
     * Converts this object to a Calendar using this object's time zone and
     * the specified locale.
     *
     * @param locale the locale to use, or default if null
     * @return the Calendar initialised to this instant
     */
    public Calendar toCalendar(Locale locale) {
        // A null locale is replaced by the JVM default, so Calendar.getInstance always gets a
        // non-null locale.
        Locale loc = (locale != null ? locale : Locale.getDefault());
        // The calendar takes this object's zone, so its local fields line up with this datetime's.
        // The locale can make Calendar.getInstance return a non-Gregorian calendar.
        Calendar cal = Calendar.getInstance(getZone().toTimeZone(), loc);
        // The instant comes from toDate() and overwrites the current time the calendar starts
        // with.
        cal.setTime(toDate());
        return cal;
    }

    /**
     * Converts this object to a GregorianCalendar using this object's time zone.
     *
     * @return the GregorianCalendar initialised to this instant
     */
    public GregorianCalendar toGregorianCalendar() {
        // This is always Gregorian whatever the locale. Only the zone is taken from this object.
        GregorianCalendar cal = new GregorianCalendar(getZone().toTimeZone());
        cal.setTime(toDate());
        return cal;
    }

    //-----------------------------------------------------------------------

    /**
     * Gets the value of one of the fields of this datetime.
     *
     * @param type a field type instance that is supported by this
     *             datetime and its chronology.
     * @return the value of that field.
     * @throws IllegalArgumentException if the field type is null
     */
    @Override
    public int get(FieldType type) {
        // The null check comes first, so callers get IllegalArgumentException rather than a
        // NullPointerException from getField.
        if (type == null) {
            throw new IllegalArgumentException("The DateTimeFieldType must not be null");
        }
        // The field is resolved against this object's chronology, so the same millis can give
        // other values under another chronology.
        return type.getField(getChronology()).get(getMillis());
    }

    //-----------------------------------------------------------------------

    /**
     * Get the era field value.
     *
     * @return the era
     */
    @Override
    public int getEra() {
        // Each getter below reads one field of getChronology() at getMillis(). The values
        // therefore reflect that chronology's zone and calendar rules, not UTC.
        return getChronology().era().get(getMillis());
    }

    /**
     * Get the century of era field value.
     *
     * @return the century of era
     */
    @Override
    public int getCenturyOfEra() {
        return getChronology().centuryOfEra().get(getMillis());
    }

    /**
     * Get the year of era field value.
     *
     * @return the year of era
     */
    @Override
    public int getYearOfEra() {
        return getChronology().yearOfEra().get(getMillis());
    }

    /**
     * Get the year of century field value.
     *
     * @return the year of century
     */
    @Override
    public int getYearOfCentury() {
        return getChronology().yearOfCentury().get(getMillis());
    }

    /**
     * Get the year field value.
     *
     * @return the year
     */
    @Override
    public int getYear() {
        return getChronology().year().get(getMillis());
    }

    /**
     * Get the weekyear field value.
     *
     * @return the weekyear
     */
    @Override
    public int getWeekyear() {
        // The weekyear is week based. Near the turn of the year it can differ from getYear().
        return getChronology().weekyear().get(getMillis());
    }

    /**
     * Get the month of year field value.
     *
     * @return the month of year
     */
    @Override
    public int getMonthOfYear() {
        return getChronology().monthOfYear().get(getMillis());
    }

    /**
     * Get the week of a week based year.
     *
     * @return the week of the weekyear
     */
    @Override
    public int getWeekOfWeekyear() {
        return getChronology().weekOfWeekyear().get(getMillis());
    }

    /**
     * Get the day of year field value.
     *
     * @return the day of year
     */
    @Override
    public int getDayOfYear() {
        return getChronology().dayOfYear().get(getMillis());
    }

    /**
     * Get the day of month field value.
     *
     * @return the day of month
     */
    @Override
    public int getDayOfMonth() {
        return getChronology().dayOfMonth().get(getMillis());
    }

    /**
     * Get the hour of day field value.
     *
     * @return the hour of day
     */
    @Override
    public int getHourOfDay() {
        return getChronology().hourOfDay().get(getMillis());
    }

    /**
     * Get the hour of halfday field value.
     *
     * @return the hour of halfday
     */
    @Override
    public int getHourOfHalfday() {
        return getChronology().hourOfHalfday().get(getMillis());
    }

    /**
     * Get the minute of day field value.
     *
     * @return the minute of day
     */
    @Override
    public int getMinuteOfDay() {
        return getChronology().minuteOfDay().get(getMillis());
    }

    /**
     * Get the minute of hour field value.
     *
     * @return the minute of hour
     */
    @Override
    public int getMinuteOfHour() {
        return getChronology().minuteOfHour().get(getMillis());
    }

    /**
     * Get the second of day field value.
     *
     * @return the second of day
     */
    @Override
    public int getSecondOfDay() {
        return getChronology().secondOfDay().get(getMillis());
    }

    /**
     * Get the second of minute field value.
     *
     * @return the second of minute
     */
    @Override
    public int getSecondOfMinute() {
        return getChronology().secondOfMinute().get(getMillis());
    }

    /**
     * Get the millis of day field value.
     *
     * @return the millis of day
     */
    @Override
    public int getMillisOfDay() {
        return getChronology().millisOfDay().get(getMillis());
    }

    /**
     * Get the millis of second field value.
     *
     * @return the millis of second
     */
    @Override
    public int getMillisOfSecond() {
        return getChronology().millisOfSecond().get(getMillis());
    }

}
