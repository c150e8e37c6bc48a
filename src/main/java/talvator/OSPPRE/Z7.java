package talvator.OSPPRE;

import org.joda.time.Chronology;

/**
 * The calendar system in which a converter reads an instant.
 */
public abstract class Z7 extends Chronology {
}
