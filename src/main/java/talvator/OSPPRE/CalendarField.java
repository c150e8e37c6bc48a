package talvator.OSPPRE;

import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.field.DecoratedDateTimeField;

/**
 * A field of a date-time, such as the year, over one of the calendar system's fields.
 */
public class CalendarField extends DecoratedDateTimeField {

    private static final long serialVersionUID = 1L;

    public CalendarField(DateTimeField field, DateTimeFieldType type) {
        super(field, type);
    }

    @Override
    public int get(long instant) {
        return getValue(instant);
    }

    /**
     * The field's value at the instant.
     */
    public int getValue(long instant) {
        return getWrappedField().get(instant);
    }

    public long addLong(long instant, long value) {
        return add(instant, value);
    }

    /**
     * Adds to the field of the partial at fieldIndex, carrying into the larger fields.
     */
    public int[] addWithValues(PartialTime instant, int fieldIndex, int[] values, int valueToAdd) {
        return add(instant, fieldIndex, values, valueToAdd);
    }

    /**
     * Adds to the field alone, wrapping within its minimum and maximum.
     */
    public long addWrapped(long instant, int value) {
        return addWrapField(instant, value);
    }

    /**
     * The unit the field's values repeat over, such as the year for a month of the year.
     */
    public TimeSpanField getRangeField() {
        return new TimeSpanField(getRangeDurationField());
    }
}
