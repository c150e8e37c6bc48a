package talvator.OSPPRE;

import org.joda.time.Chronology;
import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationFieldType;

/**
 * Identifies a field of a date-time, such as the year or the hour of the day.
 */
public abstract class FieldType extends DateTimeFieldType {

    private static final long serialVersionUID = 1L;

    private static final FieldType DAY_OF_YEAR = new Standard(DateTimeFieldType.dayOfYear());

    protected FieldType(String name) {
        super(name);
    }

    /**
     * The day-of-year field, which splits a date-time into its date (above) and its time of day
     * (below).
     */
    public static FieldType defaultLimit() {
        return DAY_OF_YEAR;
    }

    /**
     * This field in the given calendar system.
     */
    public DateTimeField fieldIn(CalendarSystem calendar) {
        return getField(calendar.chronology());
    }

    /**
     * One of Joda-Time's standard field types.
     */
    private static final class Standard extends FieldType {

        private static final long serialVersionUID = 1L;

        private final DateTimeFieldType base;

        Standard(DateTimeFieldType base) {
            super(base.getName());
            this.base = base;
        }

        @Override
        public DurationFieldType getDurationType() {
            return base.getDurationType();
        }

        @Override
        public DurationFieldType getRangeDurationType() {
            return base.getRangeDurationType();
        }

        @Override
        public DateTimeField getField(Chronology chronology) {
            return base.getField(chronology);
        }
    }
}
