package talvator.OSPPRE;

/**
 * Reads an object (a date, a calendar, a number of milliseconds...) as an instant.
 */
public interface InstantReader {

    /**
     * The calendar system of the object; the given one when not null, else the object's own
     * or the default.
     */
    CalendarSystem calendarOf(Object object, CalendarSystem calendar);

    /**
     * The instant of the object in milliseconds from 1970-01-01T00:00Z.
     */
    long millisOf(Object object, CalendarSystem calendar);
}
