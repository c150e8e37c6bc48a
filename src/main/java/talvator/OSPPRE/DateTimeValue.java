package talvator.OSPPRE;

import java.util.Locale;
import org.joda.time.ReadableDateTime;

/**
 * A date-time whose fields can be read and which can be formatted by pattern.
 */
public interface DateTimeValue extends ReadableDateTime {

    /**
     * Formats this date-time with the given pattern.
     */
    String format(String pattern);

    /**
     * Formats this date-time with the given pattern in the given locale.
     */
    String format(String pattern, Locale locale) throws IllegalArgumentException;

    /**
     * Returns the value of the given field.
     */
    int get(FieldType type);

    int getHourOfHalfday();
}
