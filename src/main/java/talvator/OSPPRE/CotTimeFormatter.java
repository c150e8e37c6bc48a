/*
 * Formats epoch milliseconds as UTC text through one shared formatter instance.
 */
package talvator.OSPPRE;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Formats times the way CoT events carry them: UTC with milliseconds, e.g. 2024-05-01T12:00:00.000Z.
 */
public final class CotTimeFormatter {

    private static final CotTimeFormatter INSTANCE = new CotTimeFormatter();
    /**
     * The UTC zone lets an Instant fill the date and hour fields; the trailing Z is literal text,
     * not an offset.
     */
    private final DateTimeFormatter formatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private CotTimeFormatter() {
    }

    public static CotTimeFormatter getInstance() {
        return INSTANCE;
    }

    public String format(long millis) {
        return formatter.format(Instant.ofEpochMilli(millis));
    }
}
