package talvator.OSPPRE;

/**
 * Tests on the bounding boxes of segments.
 */
public final class BoundsUtil {

    private BoundsUtil() {
    }

    /**
     * Tells whether the box spanned by p1 and p2 overlaps (or touches) the box spanned by q1 and q2.
     */
    public static boolean boxesOverlap(Coordinate p1, Coordinate p2, Coordinate q1, Coordinate q2) {
        double minQ = Math.min(q1.x, q2.x);
        double maxQ = Math.max(q1.x, q2.x);
        double minP = Math.min(p1.x, p2.x);
        double maxP = Math.max(p1.x, p2.x);
        if (minP > maxQ || maxP < minQ) {
            return false;
        }
        minQ = Math.min(q1.y, q2.y);
        maxQ = Math.max(q1.y, q2.y);
        minP = Math.min(p1.y, p2.y);
        maxP = Math.max(p1.y, p2.y);
        return !(minP > maxQ || maxP < minQ);
    }
}
