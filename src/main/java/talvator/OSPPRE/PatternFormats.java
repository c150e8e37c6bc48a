package talvator.OSPPRE;

import org.joda.time.format.DateTimeFormat;

/**
 * Gives date-time formatters for patterns, such as "yyyy-MM-dd HH:mm".
 */
public class PatternFormats extends DateTimeFormat {

    protected PatternFormats() {
        super();
    }
}
