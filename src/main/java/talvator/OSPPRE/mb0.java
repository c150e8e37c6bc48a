package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;

/**
 * Tests on triangles.
 */
final class mb0 {

    private mb0() {
    }

    /**
     * Tells whether p lies inside the triangle a, b, c or on its edge.
     */
    static boolean h(Coordinate a, Coordinate b, Coordinate c, Coordinate p) {
        double d1 = side(a, b, p);
        double d2 = side(b, c, p);
        double d3 = side(c, a, p);
        boolean hasNegative = d1 < 0 || d2 < 0 || d3 < 0;
        boolean hasPositive = d1 > 0 || d2 > 0 || d3 > 0;
        return !(hasNegative && hasPositive);
    }

    private static double side(Coordinate p1, Coordinate p2, Coordinate q) {
        return (p2.x - p1.x) * (q.y - p1.y) - (p2.y - p1.y) * (q.x - p1.x);
    }
}
