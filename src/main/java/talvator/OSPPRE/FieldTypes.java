package talvator.OSPPRE;

import org.joda.time.DateTimeFieldType;

/**
 * Field types of the calendar code.
 */
final class FieldTypes {

    private FieldTypes() {
    }

    /**
     * The year without its sign: the year of era.
     */
    static DateTimeFieldType getDefaultFieldType() {
        return DateTimeFieldType.yearOfEra();
    }
}
