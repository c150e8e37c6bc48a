package talvator.OSPPRE;

import org.joda.time.DateTimeFieldType;

/**
 * A field that passes every call to the field it wraps; subclasses change the calls they need.
 */
public abstract class WrappedDateTimeField extends CalendarField {

    private static final long serialVersionUID = 1L;

    protected WrappedDateTimeField(CalendarField field, DateTimeFieldType type) {
        super(field, type);
    }

    protected CalendarField wrappedField() {
        return (CalendarField) getWrappedField();
    }
}
