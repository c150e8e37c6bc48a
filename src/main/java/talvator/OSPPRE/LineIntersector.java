package talvator.OSPPRE;

/**
 * Computes the intersection of two line segments and keeps the result of the last computation.
 */
public abstract class LineIntersector {

    /** No intersection. */
    public static final int NO_INTERSECTION = 0;
    /** The segments meet in one point. */
    public static final int POINT_INTERSECTION = 1;
    /** The segments are collinear and overlap. */
    public static final int COLLINEAR_INTERSECTION = 2;

    protected int result;
    protected final Coordinate[] intPt = new Coordinate[2];
    protected boolean isProper;

    /**
     * Computes the intersection of segment p1-p2 with segment q1-q2.
     */
    public void computeIntersection(Coordinate p1, Coordinate p2, Coordinate q1, Coordinate q2) {
        isProper = false;
        result = computeIntersect(p1, p2, q1, q2);
    }

    protected abstract int computeIntersect(Coordinate p1, Coordinate p2, Coordinate q1, Coordinate q2);

    /**
     * The number of intersection points found: 0, 1, or 2 for a collinear overlap.
     */
    public int getMode() {
        return result;
    }

    public boolean hasIntersection() {
        return result != NO_INTERSECTION;
    }

    public boolean isCollinear() {
        return result == COLLINEAR_INTERSECTION;
    }

    /**
     * Tells whether the segments cross in one point interior to both.
     */
    public boolean isProper() {
        return hasIntersection() && isProper;
    }

    /**
     * The i-th intersection point, i below {@link #getMode()}.
     */
    public Coordinate getIntersection(int i) {
        return intPt[i];
    }
}
