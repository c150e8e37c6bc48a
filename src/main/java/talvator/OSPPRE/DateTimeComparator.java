/*
 * Compares two objects as points in time, optionally rounding both down at a lower limit field and
 * then keeping only the remainder inside an upper limit field. Each object becomes a millisecond
 * value through the reader that ConverterRegistry picks for it, using the calendar that reader
 * reports for that object. forRange hands out shared instances for the common limit pairs, and
 * readResolve sends deserialized copies back through it so those shared instances are reused.
 */
package talvator.OSPPRE;

import java.io.Serializable;
import java.util.Comparator;

public class DateTimeComparator implements Comparator<Object>, Serializable {

    private static final long serialVersionUID = -6097339773320178364L;

    /**
     * No limits, so the full millisecond values are compared.
     */
    private static final DateTimeComparator allFieldsComparator = new DateTimeComparator(null, null);
    private static final DateTimeComparator lowerOnlyComparator = new DateTimeComparator(FieldType.defaultLimit(), null);
    private static final DateTimeComparator upperOnlyComparator = new DateTimeComparator(null, FieldType.defaultLimit());

    private final FieldType lowerLimit;
    private final FieldType upperLimit;

    protected DateTimeComparator(FieldType lowerLimit, FieldType upperLimit) {
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    /**
     * Limits are matched against defaultLimit() by reference, so only that exact object returns a
     * shared instance; any other pair gets a new comparator.
     */
    public static DateTimeComparator forRange(FieldType lowerLimit, FieldType upperLimit) {
        if (lowerLimit == null && upperLimit == null) {
            return allFieldsComparator;
        } else if (lowerLimit == FieldType.defaultLimit() && upperLimit == null) {
            return lowerOnlyComparator;
        } else if (lowerLimit == null && upperLimit == FieldType.defaultLimit()) {
            return upperOnlyComparator;
        } else {
            return new DateTimeComparator(lowerLimit, upperLimit);
        }
    }

    /**
     * The left side is converted before the identity check, so it must be readable even when both
     * arguments are the same object.
     */
    public int compare(Object lhsObj, Object rhsObj) {
        ConverterRegistry converter = ConverterRegistry.getInstance();
        InstantReader converterLhs = converter.readerFor(lhsObj);
        CalendarSystem instantLhs = converterLhs.calendarOf(lhsObj, (CalendarSystem) null);
        long lhsMillis = converterLhs.millisOf(lhsObj, instantLhs);

        if (lhsObj == rhsObj) {
            return 0;
        } else {
            ConverterRegistry converterRhs = ConverterRegistry.getInstance();
            InstantReader converterRhsBase = converterRhs.readerFor(rhsObj);
            CalendarSystem instantRhs = converterRhsBase.calendarOf(rhsObj, (CalendarSystem) null);
            long rhsMillis = converterRhsBase.millisOf(rhsObj, instantRhs);
            // Each side is floored with the field its own calendar gives for the limit, so two
            // values that differ only below that field compare equal.
            if (this.lowerLimit != null) {
                lhsMillis = this.lowerLimit.fieldIn(instantLhs).roundFloor(lhsMillis);
                rhsMillis = this.lowerLimit.fieldIn(instantRhs).roundFloor(rhsMillis);
            }

            // Applied after the lower rounding, so with both limits set only the span between the
            // two fields is compared.
            if (this.upperLimit != null) {
                lhsMillis = this.upperLimit.fieldIn(instantLhs).remainder(lhsMillis);
                rhsMillis = this.upperLimit.fieldIn(instantRhs).remainder(rhsMillis);
            }

            // Returns -1, 0 or 1 instead of subtracting, because the long difference could
            // overflow an int.
            if (lhsMillis < rhsMillis) {
                return -1;
            } else {
                return lhsMillis > rhsMillis ? 1 : 0;
            }
        }
    }

    public boolean equals(Object object) {
        if (!(object instanceof DateTimeComparator)) {
            return false;
        } else {
            DateTimeComparator other = (DateTimeComparator) object;
            // Limits are equal when both are null or equal() holds, checked separately for lower
            // and upper.
            return (this.lowerLimit == other.getLowerLimit() || this.lowerLimit != null && this.lowerLimit.equals(other.getLowerLimit())) && (this.upperLimit == other.getUpperLimit() || this.upperLimit != null && this.upperLimit.equals(other.getUpperLimit()));
        }
    }

    public int hashCode() {
        // The upper hash is multiplied by 123 so swapped limits rarely collide: a lower hash of 5
        // alone gives 5, while an upper hash of 5 alone gives 615.
        return (this.lowerLimit == null ? 0 : this.lowerLimit.hashCode()) + (this.upperLimit == null ? 0 : this.upperLimit.hashCode()) * 123;
    }

    public String toString() {
        // Identical limits, including both null, print one name, such as "DateTimeComparator[]"
        // for the no-limit comparator; otherwise the output is "lower-upper".
        return this.lowerLimit == this.upperLimit ? "DateTimeComparator[" + (this.lowerLimit != null ? this.lowerLimit.getName() : "") + "]" : "DateTimeComparator[" + (this.lowerLimit == null ? "" : this.lowerLimit.getName()) + "-" + (this.upperLimit != null ? this.upperLimit.getName() : "") + "]";
    }


    public static DateTimeComparator lowerOnly() {
        return lowerOnlyComparator;
    }

    public static DateTimeComparator all() {
        return allFieldsComparator;
    }

    /**
     * Goes through forRange so passing defaultLimit() returns the shared lower-only instance.
     */
    public static DateTimeComparator fromLowerLimit(FieldType lowerLimit) {
        return forRange(lowerLimit, (FieldType) null);
    }

    public static DateTimeComparator upperOnly() {
        return upperOnlyComparator;
    }

    /**
     * Swaps a deserialized copy for the matching shared instance when one exists.
     */
    private Object readResolve() {
        return forRange(this.lowerLimit, this.upperLimit);
    }

    public FieldType getLowerLimit() {
        return this.lowerLimit;
    }

    public FieldType getUpperLimit() {
        return this.upperLimit;
    }

}
