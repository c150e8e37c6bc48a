/*
 * Planar distance helpers on Coordinate x/y values. polylineDistance takes the smallest
 * segmentDistance over consecutive vertex pairs. segmentDistance projects the point onto the
 * segment and uses the nearer endpoint when the projection falls outside it, or
 * perpendicularDistance otherwise. segmentToSegmentDistance returns 0 for crossing segments, and
 * otherwise the smallest of the four endpoint-to-segment distances.
 */
package talvator.OSPPRE;

/**
 * Class to perform distance calculations on geometric objects.
 */
public class GeometryDistances {


    /**
     * Distance to the infinite line through p1 and p2, computed as |cross| / length. Example: p1
     * (0,0), p2 (4,0), pt (1,3) gives len_sq 16 and cross -12, so 0.75 * 4 = 3. If p1 equals p2,
     * len_sq is 0 and the result is NaN.
     */
    public static double perpendicularDistance(Coordinate pt, Coordinate p1, Coordinate p2) {
        double C = p2.x - p1.x;
        double D = p2.y - p1.y;

        double len_sq = C * C + D * D;

        double xx;
        double yy;
        xx = p1.x - pt.x;
        yy = p1.y - pt.y;
        double cross = yy * C - xx * D;
        double dd = Math.abs(cross/len_sq);
        return dd * Math.sqrt(len_sq);

    }
    

    public static double segmentDistance(Coordinate pt, Coordinate p1, Coordinate p2) {
        if (p1.x == p2.x && p1.y == p2.y)
            return pt.distance(p1);

        double len_sq = (p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y);
        
        // Position of the projection of pt along the segment (0 = p1, 1 = p2)
        double param = ((pt.x - p1.x) * (p2.x - p1.x) + (pt.y - p1.y) * (p2.y - p1.y)) / len_sq;

        // Example: p1 (0,0), p2 (4,0), pt (6,1) gives param 24/16 = 1.5, so the distance to p2 is
        // sqrt(5).
        if (param <= 0.0) {
            return pt.distance(p1);
        } else if (param >= 1.0) {
            return pt.distance(p2);
        } else {
            return perpendicularDistance(pt,p1,p2);
        }
    }

    public static double polylineDistance(Coordinate pt, Coordinate[] pts) {
        if (pts.length == 0) {
            throw new IllegalArgumentException("Line array must contain at least one vertex");
        }
        // Starting from the first vertex lets a single-vertex array return plain point distance,
        // because the loop then runs zero times.
        double result = pt.distance(pts[0]);
        for (int i = 0; i < pts.length - 1; i++) {
            double de = segmentDistance(pt, pts[i], pts[i + 1]);
            if (de < result) {
                result = de;
            }
        }
        return result;
    }

    public static double segmentToSegmentDistance(Coordinate p1, Coordinate p2, Coordinate p3, Coordinate p4) {
        // A zero-length segment is treated as a point.
        if(p1.equals(p2)){
            return segmentDistance(p1,p3,p4);
        }
        if(p3.equals(p4)){
            return segmentDistance(p4,p1,p2);
        }

        boolean disjoint = true;
        // Check for existence of intersection point
        double x1, y1, x2, y2, x3, y3, x4, y4;
        x1 = p1.x;
        y1 = p1.y;
        x2 = p2.x;
        y2 = p2.y;
        x3 = p3.x;
        y3 = p3.y;
        x4 = p4.x;
        y4 = p4.y;
        // Segments whose bounding boxes do not overlap cannot cross, which skips the intersection
        // test.
        if (BoundsUtil.boxesOverlap(p1, p2, p3, p4)) {
            // Check whether the segments are parallel
            double den = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
            // A den of 0 means parallel or collinear segments. disjoint then stays true, and the
            // endpoint distances below decide.
            if (den != 0) {

                // Segments are not parallel: check whether the intersection lies on both
                double r1 = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / den;
                double r2 = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / den;
                // Both parameters lying in [0,1] puts the intersection point inside both segments.
                if (!(r2 < 0) && !(r2 > 1) && !(r1 < 0) && !(r1 > 1)) {
                    disjoint = false;
                }
            }
        }

        // If the line segments do not intersect, we need to do distance to all points

        if (disjoint)
            return NumberUtil.min(segmentDistance(p1, p3, p4), segmentDistance(p2, p3, p4), segmentDistance(p3, p1, p2),
                    segmentDistance(p4, p1, p2));

        // Crossing segments have distance 0.
        return 0;
    }

}
