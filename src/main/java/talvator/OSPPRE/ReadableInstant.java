/*
 * Contract for an instant that reads as milliseconds, a zone and fields, and compares with other
 * instants by order or by before, after and equal.
 */
package talvator.OSPPRE;

import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

/**
 * Instants are comparable with each other, so any two can be ordered directly.
 */
public interface ReadableInstant extends Comparable<ReadableInstant> {
    boolean isBefore(ReadableInstant other);

    /**
     * Redeclared from Object to make equality part of the contract, so any override here needs a
     * matching hashCode.
     */
    @Override
    boolean equals(Object object);

    long getMillis();

    WriteOptions getChronology();

    @Override
    int hashCode();

    boolean containsInstant(DateTimeFieldType instant);

    int compareToPartial(DateTimeFieldType partial);

    boolean isAfter(ReadableInstant other);

    @Override
    String toString();

    boolean isEqual(ReadableInstant other);

    DateTimeZone getZone();

    Instant getPeriod();
}
