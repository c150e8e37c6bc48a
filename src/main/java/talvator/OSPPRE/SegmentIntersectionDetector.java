/*
 * Tests pairs of segments, each given as a segment string plus an index, and accumulates counts
 * and flags about their intersections. Each processIntersections call runs the shared
 * LineIntersector on the two segments and counts any hit. For pairs that are not adjacent, it
 * records the point and adds the intersection to both strings, which must be NodedSegmentString
 * instances. isDone always returns false, so the caller keeps feeding every pair. State is never
 * reset, so the getters report totals over all calls made so far.
 */
package talvator.OSPPRE;

/**
 * Detects and records intersections between segment strings.
 */
public class SegmentIntersectionDetector
        implements SegmentIntersector
{
    private boolean initialized;
    private boolean intersectionFound = false;
    private boolean properIntersectionFound = false;
    private boolean interiorIntersectionFound = false;
    private boolean collinearFound = false;
    /**
     * Overwritten by each later non-adjacent intersection, so it holds the most recent one found.
     */
    private Coordinate intersectionPoint = null;

    /**
     * Counts every hit, including adjacent pairs; numTouches counts only collinear hits, and
     * numProper only proper hits between non-adjacent segments.
     */
    public int numIntersections = 0;
    public int numTouches = 0;
    public int numProper = 0;

    /**
     * Incremented for every pair tested, except a segment paired with itself.
     */
    public int numSegmentTests = 0;

    private LineIntersector lineIntersector;

    public SegmentIntersectionDetector(LineIntersector lineIntersector) {
        this.lineIntersector = lineIntersector;
    }

    /**
     * Returns true only for segments of the same string, and only when the intersector's mode is
     * 1. Otherwise every pair is treated as non-adjacent.
     */
    private boolean isAdjacent(SegmentString ss1, int index1, SegmentString ss2, int index2) {
        if(ss1 == ss2) {
            if(lineIntersector.getMode() == 1) {
                // In a noded line string, line segments are adjacent if they intersect at a shared point (node)
                if(isAdjacentIndex(index1, index2)) {
                    return true;
                }

                // Check for intersection between the last and first point of a shared ring
                if(ss1.isClosed()) {
                    // Segment i spans points i and i+1, so the last segment index is size minus
                    // two.
                    int maxIndex = ss1.size() - 2;
                    // With size 5, maxIndex is 3, the last segment, so indices 0 and 3 count as
                    // adjacent, in either order.
                    if((index1 == 0 && index2 == maxIndex) || index2 == 0 && index1 == maxIndex) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public LineIntersector getLineIntersector() {
        return lineIntersector;
    }

    @Override
    public void processIntersections(
            SegmentString e1, int segIndex1,
            SegmentString e2, int segIndex2)
    {
        // don't bother intersecting a segment with itself
        if(e1 == e2 && segIndex1 == segIndex2) {
            return;
        }

        numSegmentTests++;

        // The segment index must be at most size minus two, or reading the next point overruns the
        // array.
        Coordinate p00 = e1.getCoordinates()[segIndex1];
        Coordinate p01 = e1.getCoordinates()[segIndex1 + 1];

        Coordinate p10 = e2.getCoordinates()[segIndex2];
        Coordinate p11 = e2.getCoordinates()[segIndex2 + 1];

        lineIntersector.computeIntersection(p00, p01, p10, p11);

        if(lineIntersector.hasIntersection()) {
            numIntersections++;

            // Collinear hits are counted whether or not the segments are adjacent.
            if(lineIntersector.isCollinear()) {
                numTouches++;
                collinearFound = true;
            }

            // Adjacent segments always meet at their shared vertex, so that hit is skipped rather
            // than recorded as a crossing.
            if(!isAdjacent(e1, segIndex1, e2, segIndex2)) {
                intersectionFound = true;
                // Both strings are cast to NodedSegmentString, so any other type throws
                // ClassCastException. The first string receives index 0 and the second index 1.
                intersectionPoint = lineIntersector.getIntersection(0);

                ((NodedSegmentString) e1).addIntersections(lineIntersector, segIndex1, 0);
                ((NodedSegmentString) e2).addIntersections(lineIntersector, segIndex2, 1);

                if(lineIntersector.isProper()) {
                    numProper++;

                    properIntersectionFound = true;
                    // Set together with the proper flag, so both always hold the same value.
                    interiorIntersectionFound = true;
                }
            }
        }
    }

    public static boolean isAdjacentIndex(int index1, int index2)
    {
        // True only for consecutive indices: 2 and 3 give true, while 2 and 4 give false.
        return Math.abs(index1 - index2) == 1;
    }

    public Coordinate getIntersectionPoint() {
        return intersectionPoint;
    }

    public boolean getCollinearFound() {
        return collinearFound;
    }

    public boolean getIntersectionFound() {
        return intersectionFound;
    }

    public boolean getInteriorIntersectionFound() {
        return interiorIntersectionFound;
    }

    public boolean getProperIntersectionFound() {
        return properIntersectionFound;
    }

    /**
     * Always process all intersections
     */
    @Override
    public boolean isDone()
    {
        return false;
    }

}
