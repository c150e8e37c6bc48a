package talvator.OSPPRE;

import java.io.Serializable;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.chrono.ISOChronology;

/**
 * An immutable period of one field, such as a number of months.
 */
public abstract class SingleFieldPeriod implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 1972-01-01, a leap year start, where partials are placed to be compared.
     */
    private static final long START_1972 = 2L * 365L * 86400L * 1000L;

    private final int value;

    protected SingleFieldPeriod(int value) {
        this.value = value;
    }

    /**
     * The whole units of the field from start to end, in the ISO calendar of start's zone.
     */
    protected static int between(ReadableInstant start, ReadableInstant end, FieldKind field) {
        Chronology chronology = ISOChronology.getInstance(start.getZone());
        return field.getField(chronology).getDifference(end.getMillis(), start.getMillis());
    }

    /**
     * The whole units of zeroInstance's field from start to end; both must hold the same fields.
     */
    protected static int betweenPartials(PartialTime start, PartialTime end,
            SingleFieldPeriod zeroInstance) {
        Chronology chronology = DateTimeUtils.getChronology(start.getCalendar()).withUTC();
        return zeroInstance.getPeriodType().getField(chronology).getDifference(
                chronology.set(end, START_1972), chronology.set(start, START_1972));
    }

    protected int getValue() {
        return value;
    }

    /**
     * The unit the period counts.
     */
    public abstract FieldKind getPeriodType();

    /**
     * The period type holding only that unit.
     */
    public abstract Key getFieldType();
}
