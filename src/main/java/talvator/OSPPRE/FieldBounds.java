package talvator.OSPPRE;

import org.joda.time.DateTimeField;
import org.joda.time.field.FieldUtils;

/**
 * Checks a field's values.
 */
final class FieldBounds {

    private FieldBounds() {
    }

    /**
     * Throws IllegalFieldValueException when value lies outside lowerBound..upperBound.
     */
    static void verifyValueBounds(DateTimeField field, int value, int lowerBound, int upperBound) {
        FieldUtils.verifyValueBounds(field, value, lowerBound, upperBound);
    }
}
