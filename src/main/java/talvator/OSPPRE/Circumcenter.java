/*
 * Finds where the line through pa and pb crosses the line through pc and pd, returning null when
 * the lines are parallel or a pair of points coincides. It shifts all points so the centre of the
 * two bounding boxes' overlap sits at the origin, solves the two line equations by Cramer's rule
 * in that frame, and adds the offset back to the result.
 */
package talvator.OSPPRE;

public class Circumcenter {
    public static Coordinate circumcenter(Coordinate pa, Coordinate pb, Coordinate pc, Coordinate pd) {
        // minx..maxy bound the pa–pb pair and aminx..amaxy bound the pc–pd pair.
        double minx, miny, maxx, maxy, aminx, aminy, amaxx, amaxy;
        double x1 = pa.x;
        double x2 = pb.x;
        if (x1 < x2) {
            minx = x1;
        } else {
            minx = x2;
        }
        double y1 = pa.y;
        double y2 = pb.y;
        if (y1 < y2) {
            miny = y1;
        } else {
            miny = y2;
        }
        if (x1 > x2) {
            maxx = x1;
        } else {
            maxx = x2;
        }
        if (y1 > y2) {
            maxy = y1;
        } else {
            maxy = y2;
        }

        x1 = pc.x;
        x2 = pd.x;
        if (x1 < x2) {
            aminx = x1;
        } else {
            aminx = x2;
        }
        y1 = pc.y;
        y2 = pd.y;
        if (y1 < y2) {
            aminy = y1;
        } else {
            aminy = y2;
        }
        if (x1 > x2) {
            amaxx = x1;
        } else {
            amaxx = x2;
        }
        if (y1 > y2) {
            amaxy = y1;
        } else {
            amaxy = y2;
        }

        // Offset to the centre of the overlap of both bounding boxes
        double xoff, yoff;
        // For x ranges [0,2] and [1,3] this gives (1 + 2) / 2 = 1.5. When the ranges do not
        // overlap, it is still the midpoint between the larger minimum and the smaller maximum.
        if (minx > aminx) {
            xoff = minx;
        } else {
            xoff = aminx;
        }
        if (maxx < amaxx) {
            xoff += maxx;
        } else {
            xoff += amaxx;
        }
        xoff /= 2.0;
        if (miny > aminy) {
            yoff = miny;
        } else {
            yoff = aminy;
        }
        if (maxy < amaxy) {
            yoff += maxy;
        } else {
            yoff += amaxy;
        }
        yoff /= 2.0;

        // Working relative to the offset keeps the cross products in l3a and l3b small, which
        // limits rounding error for points far from the origin.
        double xa = pa.x - xoff;
        double ya = pa.y - yoff;
        double xb = pb.x - xoff;
        double yb = pb.y - yoff;
        double xc = pc.x - xoff;
        double yc = pc.y - yoff;
        double xd = pd.x - xoff;
        double yd = pd.y - yoff;
        // Each line is held as l1*x + l2*y + l3 = 0, which both of its shifted points satisfy.
        double l1a = ya - yb;
        double l2a = xb - xa;
        double l3a = xa * yb - xb * ya;

        double l1b = yc - yd;
        double l2b = xd - xc;
        double l3b = xc * yd - xd * yc;
        //Compute intersection of lines
        double ibdet = l1a * l2b - l1b * l2a;
        double iadet = l3a * l1b - l3b * l1a;
        double ibcdet = l2a * l3b - l2b * l3a;
        // Example: pa (0,0), pb (2,2), pc (0,2) and pd (2,0) give offset (1,1), ibdet -8 and both
        // numerators 0, so the result is (1,1).
        x1 = ibcdet / ibdet;
        y1 = iadet / ibdet;

        // A zero ibdet means parallel lines or a repeated point. The division then yields an
        // infinity, or NaN when the numerator is also zero.
        if (Double.isNaN(x1) || Double.isInfinite(x1) || Double.isNaN(y1) || Double.isInfinite(y1)) {
            return null;
        } else {
            return new Coordinate((x1 + xoff), (y1 + yoff));
        }

    }
}
