package talvator.OSPPRE;

import org.joda.time.DateTimeFieldType;
import org.joda.time.field.ImpreciseDateTimeField;

/**
 * Base of the date-time fields whose unit has no fixed length (such as a month), given by an
 * average length in milliseconds.
 */
public abstract class ImpreciseDateField extends ImpreciseDateTimeField {

    protected ImpreciseDateField(DateTimeFieldType type, long averageUnitMillis) {
        super(type, averageUnitMillis);
    }
}
