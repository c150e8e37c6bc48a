package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;

/**
 * Orders two points that lie on one segment by their distance along it from its start; the
 * segment's direction is given by its octant (0 to 7, counter-clockwise from the positive x axis).
 */
final class SegmentPointOrdering {

    private SegmentPointOrdering() {
    }

    /**
     * -1, 0 or 1 as p0 comes before, at, or after p1 along a segment of the given octant.
     */
    static int compare(int octant, Coordinate p0, Coordinate p1) {
        if (p0.x == p1.x && p0.y == p1.y) {
            return 0;
        }
        int xSign = relativeSign(p0.x, p1.x);
        int ySign = relativeSign(p0.y, p1.y);
        switch (octant) {
            case 0: return compareValue(xSign, ySign);
            case 1: return compareValue(ySign, xSign);
            case 2: return compareValue(ySign, -xSign);
            case 3: return compareValue(-xSign, ySign);
            case 4: return compareValue(-xSign, -ySign);
            case 5: return compareValue(-ySign, -xSign);
            case 6: return compareValue(-ySign, xSign);
            case 7: return compareValue(xSign, -ySign);
            default: throw new IllegalArgumentException("invalid octant value: " + octant);
        }
    }

    private static int relativeSign(double x0, double x1) {
        return x0 < x1 ? -1 : x0 > x1 ? 1 : 0;
    }

    private static int compareValue(int compareSign0, int compareSign1) {
        if (compareSign0 != 0) {
            return compareSign0;
        }
        return compareSign1;
    }
}
