package talvator.OSPPRE;

/**
 * A directed edge between two points.
 */
public interface DirectedEdge {

    /** The point the edge starts at. */
    Point2 origin();

    /** The point the edge ends at. */
    Point2 destination();
}
