package talvator.OSPPRE;

/**
 * Told of each pair of segments that overlap on the sweep line.
 */
public interface IntersectionListener {

    void onOverlap(Segment first, Segment second);
}
