package talvator.OSPPRE;

import org.joda.time.Chronology;

/**
 * The calendar system (chronology) in which an instant's fields are read.
 */
public final class CalendarSystem {

    private final Chronology chronology;

    public CalendarSystem(Chronology chronology) {
        this.chronology = chronology;
    }

    public Chronology chronology() {
        return chronology;
    }
}
