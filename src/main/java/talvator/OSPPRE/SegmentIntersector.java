package talvator.OSPPRE;

/**
 * Processes the intersections of pairs of segments of segment strings.
 */
public interface SegmentIntersector {

    /**
     * Processes segment segIndex1 of e1 against segment segIndex2 of e2.
     */
    void processIntersections(SegmentString e1, int segIndex1, SegmentString e2, int segIndex2);

    /**
     * Tells whether no more intersections need processing.
     */
    boolean isDone();
}
