package talvator.OSPPRE;

import org.joda.time.Chronology;
import org.joda.time.DurationFieldType;
import org.joda.time.chrono.ISOChronology;

/**
 * Joda-Time's single-field period, which also counts between this package's instants.
 */
public abstract class BaseSingleFieldPeriod extends org.joda.time.base.BaseSingleFieldPeriod {

    private static final long serialVersionUID = 1L;

    protected BaseSingleFieldPeriod(int period) {
        super(period);
    }

    /**
     * The whole units of the field from start to end, in the ISO calendar of start's zone.
     */
    protected static int between(ReadableInstant start, ReadableInstant end, DurationFieldType field) {
        Chronology chronology = ISOChronology.getInstance(start.getZone());
        return field.getField(chronology).getDifference(end.getMillis(), start.getMillis());
    }
}
