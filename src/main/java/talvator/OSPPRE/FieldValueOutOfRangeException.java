package talvator.OSPPRE;

import org.joda.time.DateTimeFieldType;
import org.joda.time.IllegalFieldValueException;

/**
 * Thrown when a value given for a date-time field lies outside the field's range.
 */
public class FieldValueOutOfRangeException extends IllegalFieldValueException {

    private static final long serialVersionUID = 1L;

    public FieldValueOutOfRangeException(DateTimeFieldType fieldType, Number value, Number lowerBound, Number upperBound) {
        super(fieldType, value, lowerBound, upperBound);
    }
}
