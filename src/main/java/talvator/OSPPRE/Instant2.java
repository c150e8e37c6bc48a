package talvator.OSPPRE;

import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

/**
 * Instants are comparable with each other, so any two can be ordered directly.
 */
public interface Instant2 extends Comparable<Instant2> {
    boolean isBefore(Instant2 other);

    @Override
    boolean equals(Object object);

    long getMillis();

    WriteOptions getChronology();

    @Override
    int hashCode();

    boolean containsInstant(DateTimeFieldType instant);

    int compareToPartial(DateTimeFieldType partial);

    boolean isAfter(Instant2 other);

    @Override
    String toString();

    boolean isEqual(Instant2 other);

    DateTimeZone getZone();

    Instant getPeriod();
}
