package talvator.OSPPRE;

/**
 * A directed edge between two points.
 */
public interface VW {

    /** The point the edge starts at. */
    Point2 r();

    /** The point the edge ends at. */
    Point2 e();
}
