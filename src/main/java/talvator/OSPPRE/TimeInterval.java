package talvator.OSPPRE;

/**
 * The time from a start instant, inclusive, to an end instant, exclusive.
 */
public interface TimeInterval {

    Instant2 getStart();

    Instant2 getEnd();
}
