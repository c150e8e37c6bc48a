/*
 * A holder of static factories for period parsers; it is never instantiated.
 */
package talvator.OSPPRE;

import org.joda.time.format.ISOPeriodFormat;

/**
 * Period formats.
 */
public final class PeriodFormats {

    private PeriodFormats() {
    }

    /**
     * The ISO 8601 format PyYmMwWdDThHmMsS.
     */
    public static PeriodTextParser iso() {
        // Each call wraps the library's standard ISO formatter in a new parser.
        return new PeriodTextParser(ISOPeriodFormat.standard());
    }
}
