package talvator.OSPPRE;

import org.joda.time.Chronology;
import org.joda.time.convert.ConverterManager;
import org.joda.time.convert.InstantConverter;

/**
 * Finds the instant reader for an object by its class, through Joda-Time's converters.
 */
public final class ConverterRegistry {

    private static final ConverterRegistry INSTANCE = new ConverterRegistry();

    private ConverterRegistry() {
    }

    public static ConverterRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The reader for the object; throws IllegalArgumentException when its class has none.
     */
    public InstantReader readerFor(Object object) {
        InstantConverter converter = ConverterManager.getInstance().getInstantConverter(object);
        return new InstantReader() {
            @Override
            public CalendarSystem calendarOf(Object value, CalendarSystem calendar) {
                return new CalendarSystem(converter.getChronology(value, chronologyOf(calendar)));
            }

            @Override
            public long millisOf(Object value, CalendarSystem calendar) {
                return converter.getInstantMillis(value, chronologyOf(calendar));
            }
        };
    }

    private static Chronology chronologyOf(CalendarSystem calendar) {
        return calendar == null ? null : calendar.chronology();
    }
}
