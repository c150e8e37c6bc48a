package talvator.OSPPRE;

import org.joda.time.DateTimeUtils;

/**
 * Joda-Time's date-time helpers, such as getChronology (ISO in the default zone for null).
 */
public class LocaleData extends DateTimeUtils {

    protected LocaleData() {
    }
}
