package talvator.OSPPRE;

import org.joda.time.DurationFieldType;
import org.joda.time.PeriodType;

/**
 * The fields a period holds; here the periods of a single field.
 */
public class Key extends PeriodType {

    private static final long serialVersionUID = 1L;

    private static final Key MONTHS = new Key("Months", DurationFieldType.months(), 1);
    private static final Key DAYS = new Key("Days", DurationFieldType.days(), 3);

    /**
     * A period of the one field, which sits at index among years, months, weeks, days, hours,
     * minutes, seconds and millis.
     */
    private Key(String name, DurationFieldType field, int index) {
        super(name, new DurationFieldType[] {field}, indices(index));
    }

    private static int[] indices(int index) {
        int[] indices = {-1, -1, -1, -1, -1, -1, -1, -1};
        indices[index] = 0;
        return indices;
    }

    public static Key months() {
        return MONTHS;
    }

    public static Key days() {
        return DAYS;
    }
}
