package talvator.OSPPRE;

/**
 * A sequence of coordinates read as a chain of segments.
 */
public interface SegmentString {

    Coordinate[] getCoordinates();

    int size();

    /**
     * Tells whether the last coordinate equals the first.
     */
    boolean isClosed();
}
