/*
 * Decides how two segments meet using the signs of cross products. A bounding-box test rejects
 * far-apart pairs first. Each segment's end points are then tested against the other segment's
 * line, which sorts the pair into no meeting, a touching end point, a proper crossing or a
 * collinear overlap. Points found go into the inherited intPt array, and proper crossings set
 * isProper; the returned code tells how many points were stored.
 */
package talvator.OSPPRE;

/**
 * Line intersector working with orientation tests in double precision.
 */
public class StandardLineIntersector extends LineIntersector {

    /**
     * Sign of the turn from p1-p2 to q: 1 left, -1 right, 0 collinear.
     */
    private static int orientation(Coordinate p1, Coordinate p2, Coordinate q) {
        // The z component of the cross product of p1->p2 and p1->q; p1=(0,0), p2=(1,0), q=(0,1)
        // gives 1, a left turn.
        double cross = (p2.x - p1.x) * (q.y - p1.y) - (p2.y - p1.y) * (q.x - p1.x);
        return cross > 0 ? 1 : cross < 0 ? -1 : 0;
    }

    private static boolean inBox(Coordinate a, Coordinate b, Coordinate q) {
        return new BoundingBox(a, b).containsPoint(q);
    }

    @Override
    protected int computeIntersect(Coordinate p1, Coordinate p2, Coordinate q1, Coordinate q2) {
        if (!BoundsUtil.boxesOverlap(p1, p2, q1, q2)) {
            return NO_INTERSECTION;
        }
        int pq1 = orientation(p1, p2, q1);
        int pq2 = orientation(p1, p2, q2);
        // Both q end points strictly on one side means no crossing; a zero product lets a touching
        // end point through.
        if (pq1 * pq2 > 0) {
            return NO_INTERSECTION;
        }
        int qp1 = orientation(q1, q2, p1);
        int qp2 = orientation(q1, q2, p2);
        if (qp1 * qp2 > 0) {
            return NO_INTERSECTION;
        }
        if (pq1 == 0 && pq2 == 0 && qp1 == 0 && qp2 == 0) {
            return collinear(p1, p2, q1, q2);
        }
        if (pq1 == 0 || pq2 == 0 || qp1 == 0 || qp2 == 0) {
            // An end point of one segment lies on the other.
            intPt[0] = new Coordinate(pq1 == 0 ? q1 : pq2 == 0 ? q2 : qp1 == 0 ? p1 : p2);
            return POINT_INTERSECTION;
        }
        isProper = true;
        // Solves p1 + t*(p2-p1) against q's line by Cramer's rule. For p (0,0)-(2,2) and q
        // (0,2)-(2,0), d = -8, t = 0.5 and the point is (1,1).
        double d = (p2.x - p1.x) * (q2.y - q1.y) - (p2.y - p1.y) * (q2.x - q1.x);
        double t = ((q1.x - p1.x) * (q2.y - q1.y) - (q1.y - p1.y) * (q2.x - q1.x)) / d;
        intPt[0] = new Coordinate(p1.x + t * (p2.x - p1.x), p1.y + t * (p2.y - p1.y));
        return POINT_INTERSECTION;
    }

    private int collinear(Coordinate p1, Coordinate p2, Coordinate q1, Coordinate q2) {
        int n = 0;
        Coordinate[] candidates = {q1, q2, p1, p2};
        // Keeps up to two end points that lie in the other segment's box, which for collinear
        // segments means lying on it; only intPt[0] is checked for a repeat.
        for (int i = 0; i < candidates.length && n < 2; i++) {
            Coordinate c = candidates[i];
            boolean onOther = i < 2 ? inBox(p1, p2, c) : inBox(q1, q2, c);
            if (onOther && (n == 0 || !intPt[0].equals(c))) {
                intPt[n++] = new Coordinate(c);
            }
        }
        return n == 2 ? COLLINEAR_INTERSECTION : n == 1 ? POINT_INTERSECTION : NO_INTERSECTION;
    }
}
