package talvator.OSPPRE;

import org.joda.time.Chronology;
import org.joda.time.ReadablePartial;

/**
 * Some fields of a date-time without an instant, such as a date or a time of day.
 */
public interface PartialTime extends ReadablePartial {

    /**
     * The calendar system the fields are read in.
     */
    Chronology getCalendar();
}
