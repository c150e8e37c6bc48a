package talvator.OSPPRE;

import org.joda.time.DateTimeFieldType;

/**
 * Identifies a field of a date-time, such as the year or the hour of the day.
 */
public abstract class FieldType extends DateTimeFieldType {

    private static final long serialVersionUID = 1L;

    protected FieldType(String name) {
        super(name);
    }
}
