package talvator.OSPPRE;

import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;

/**
 * Reads periods from text in one format.
 */
public final class PeriodTextParser {

    private final PeriodFormatter formatter;

    PeriodTextParser(PeriodFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * The same parser, giving periods of the given type.
     */
    public PeriodTextParser withParseType(PeriodType type) {
        return new PeriodTextParser(formatter.withParseType(type));
    }

    /**
     * @throws IllegalArgumentException if the text is not a period of this format
     */
    public org.joda.time.Period parse(String text) {
        return formatter.parsePeriod(text);
    }
}
