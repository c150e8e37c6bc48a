package talvator.OSPPRE;

import org.joda.time.Chronology;
import org.joda.time.DurationField;
import org.joda.time.DurationFieldType;

/**
 * A unit of time, such as the month, apart from any calendar system.
 */
public final class FieldKind {

    private static final FieldKind MONTHS = new FieldKind(DurationFieldType.months());

    private final DurationFieldType type;

    private FieldKind(DurationFieldType type) {
        this.type = type;
    }

    public static FieldKind months() {
        return MONTHS;
    }

    /**
     * The unit in the given calendar system.
     */
    public DurationField getField(Chronology chronology) {
        return type.getField(chronology);
    }
}
