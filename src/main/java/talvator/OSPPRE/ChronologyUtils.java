package talvator.OSPPRE;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.chrono.ISOChronology;

/**
 * The fields of a calendar system.
 */
public final class ChronologyUtils {

    private static final ChronologyUtils INSTANCE = new ChronologyUtils(ISOChronology.getInstanceUTC());

    private final Chronology chronology;

    private ChronologyUtils(Chronology chronology) {
        this.chronology = chronology;
    }

    /**
     * The ISO calendar system in UTC.
     */
    public static ChronologyUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The given calendar system, or ISO in the default zone when it is null.
     */
    public static ChronologyUtils resolve(Chronology chronology) {
        return new ChronologyUtils(DateTimeUtils.getChronology(chronology));
    }

    /**
     * The year, the field whose values run below zero (before year 1).
     */
    public CalendarField getMillisDurationField() {
        return new CalendarField(chronology.year(), chronology.year().getType());
    }

    /**
     * The era, the unit the year of era repeats over.
     */
    public TimeSpanField getRangeDurationField() {
        return new TimeSpanField(chronology.eras());
    }

    public TimeSpanField monthsField() {
        return new TimeSpanField(chronology.months());
    }
}
