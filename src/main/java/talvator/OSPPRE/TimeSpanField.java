package talvator.OSPPRE;

import org.joda.time.DurationField;

/**
 * A unit of time in a calendar system, such as the month.
 */
public final class TimeSpanField {

    private final DurationField field;

    public TimeSpanField(DurationField field) {
        this.field = field;
    }

    /**
     * The whole units from subtrahendInstant to minuendInstant, negative when the minuend is
     * earlier.
     */
    public int difference(long minuendInstant, long subtrahendInstant) {
        return field.getDifference(minuendInstant, subtrahendInstant);
    }
}
