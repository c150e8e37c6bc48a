package talvator.OSPPRE;

/**
 * The time from a start instant, inclusive, to an end instant, exclusive.
 */
public interface TimeInterval {

    ReadableInstant getStart();

    ReadableInstant getEnd();
}
