package talvator.OSPPRE;

import org.locationtech.jts.algorithm.HCoordinate;
import org.locationtech.jts.algorithm.NotRepresentableException;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Triangle;

/**
 * A point given by its coordinates.
 */
public class Point2 {

    /** Point is left of the directed line through the two points. */
    public static final int ON_LEFT = 0;
    /** Point is right of the directed line through the two points. */
    public static final int ON_RIGHT = 1;
    /** Point is on the line, beyond the second point. */
    public static final int ALIGNED_NEAR = 2;
    /** Point is on the line, behind the first point. */
    public static final int CROSSING = 3;
    /** Point is on the line, between the two points. */
    public static final int COLLINEAR_FAR = 4;
    /** Point coincides with the first point. */
    public static final int COLLINEAR_NEAR_A = 5;
    /** Point coincides with the second point. */
    public static final int COLLINEAR_NEAR_B = 6;

    private Coordinate coords;

    /**
     * @param xCoord  x coordinate
     * @param yCoord  y coordinate
     */
    public Point2(double xCoord, double yCoord) {
        coords = new Coordinate(xCoord, yCoord);
    }

    /**
     * Find the perpendicular bisector of the segment between two points.
     *
     * @return line that bisects the segment from start to end
     */
    private HCoordinate perpendicularBisector(final Point2 start, final Point2 end) {
        // a is the segment midpoint, and b is that midpoint moved by (-dy, dx), the segment
        // direction turned 90 degrees. For start (0,0) and end (2,0), a = (1,0) and b = (1,2), the
        // line x = 1.
        double dx = end.getX() - start.getX();
        double dy = end.getY() - start.getY();

        double midX = dx / 2;
        double midY = dy / 2;

        HCoordinate a = new HCoordinate(start.getX() + midX, start.getY() + midY, 1);
        HCoordinate b = new HCoordinate(start.getX() - dy + midX, start.getY() + dx + midY, 1);

        return new HCoordinate(a, b);
    }

    private double distance(final Point2 p1, final Point2 p2) {
        return Math.sqrt(Math.pow(p2.getX() - p1.getX(), 2) + Math.pow(p2.getY() - p1.getY(), 2));
    }

    /**
     * Linearly interpolates the z value of target along the segment from coords0 to coords1.
     */
    public static double interpolateZ(Coordinate target, Coordinate coords0, Coordinate coords1) {
        // The ratio of distance() values scales the z difference. With z 10 and 20 and a ratio of 0.25
        // the result is 12.5. Coincident coords0 and coords1 divide by zero.
        double target_z = coords0.getZ()
            + (coords1.getZ() - coords0.getZ())
                // fraction of the segment length covered by the distance from coords0 to target
                * (target.distance(coords0) / coords0.distance(coords1));
        return target_z;
    }

    /**
     * Interpolates the z value of p on the plane through a, b and c.
     */
    public static double planeHeight(Coordinate p, Coordinate a, Coordinate b, Coordinate c) {
        double x1 = a.x;
        double y1 = a.y;
        double x2 = b.x;
        double y2 = b.y;
        double x3 = c.x;
        double y3 = c.y;

        // det is zero when the three points are collinear, and the division then yields an
        // infinite or NaN result. For a = (0,0), b = (1,0) and c = (0,1), det = 1, u = p.x and v =
        // p.y.
        double det = (x2 - x1) * (y3 - y1) - (x3 - x1) * (y2 - y1);
        double u = ((y3 - y1) * (p.x - x1) - (x3 - x1) * (p.y - y1)) / det;
        double v = (-(y2 - y1) * (p.x - x1) + (x2 - x1) * (p.y - y1)) / det;

        return a.getZ() + u * (b.getZ() - a.getZ()) + v * (c.getZ() - a.getZ());
    }

    /**
     * Computes the circumcenter of the triangle formed by this point and the points a and b.
     *
     * @param a  first point
     * @param b  second point
     * @return the circumcenter, or null if it cannot be computed
     */
    public Point2 circumcenter(final Point2 a, final Point2 b) {
        // Only x and y are copied, so z plays no part here.
        Point2 c = new Point2(getX(), getY());

        HCoordinate ca = perpendicularBisector(c, a);
        // The circumcenter is where the bisectors of (this, a) and (a, b) meet. If it cannot be
        // computed, the exception is printed to standard error and null is returned.
        HCoordinate cb = perpendicularBisector(a, b);
        HCoordinate l = new HCoordinate(ca, cb);
        Point2 center = null;
        try {
            center = new Point2(l.getX(), l.getY());
        } catch (NotRepresentableException exc) {
            System.err.println("a: " + c + "  b: " + a + "  c: " + b);
            System.err.println(exc);
        }

        return center;
    }

    /**
     * Computes the ratio of the circumradius of the triangle formed by this point,
     * a and b to the length of its shortest edge.
     *
     * @param a  first point
     * @param b  second point
     * @return the ratio
     */
    public double alphaRatio(final Point2 a, final Point2 b) {
        Point2 center = circumcenter(a, b);
        if (center == null) {
            // Collinear points have no finite circumcircle.
            return Double.POSITIVE_INFINITY;
        }

        // For (0,0), (1,0) and (0,1) the center is (0.5,0.5), the radius is about 0.707, the
        // shortest edge is 1, and the ratio is about 0.707.
        double radius = distance(center, a);
        double distA = distance(this, a);
        double distB = distance(a, b);
        double min = (distB < distA) ? distB : distA;
        double distC = distance(b, this);
        min = (distC < min) ? distC : min;
        double ratio = radius / min;

        return ratio;
    }

    /**
     * Classifies this point relative to the directed segment from coord0 to coord1.
     *
     * @return one of the constants declared in this class
     */
    public int classifyRelation(final Point2 coord0, final Point2 coord1) {
        final Point2 deltaOne = coord1.minus(coord0);
        final Point2 variableMinusFirst = minus(coord0);
        // The sign is tested exactly, with no tolerance. For the segment (0,0)->(1,0) and the
        // point (0,1), the cross product is 1, giving ON_LEFT.
        double signDiscriminant = deltaOne.cross(variableMinusFirst);
        if (signDiscriminant > 0.0) {
            return ON_LEFT;
        }
        if (signDiscriminant < 0.0) {
            return ON_RIGHT;
        }
        // the point is collinear with the segment
        if ( ((deltaOne.getX() * variableMinusFirst.getX() < 0.0)) || ((deltaOne.getY() * variableMinusFirst.getY() < 0.0)) ) {
            // An opposite sign on either axis puts the point behind coord0.
            return CROSSING;
        }
        // A point farther from coord0 than coord1 is lies beyond coord1. If coord0 equals coord1,
        // every other point lands here.
        if (deltaOne.length() < variableMinusFirst.length()) {
            return ALIGNED_NEAR;
        }
        // coord0 is tested before coord1, so when both coincide with this point the result is
        // COLLINEAR_NEAR_A.
        if (coord0.coincides(this)) {
            return COLLINEAR_NEAR_A;
        }
        if (coord1.coincides(this)) {
            return COLLINEAR_NEAR_B;
        }

        return COLLINEAR_FAR;
    }

    /**
     * Calculates the linearly interpolated z value of this point on the plane
     * through the points of a triangle.
     *
     * @param a is the first point of the triangle
     * @param b is the second point of the triangle
     * @param c is the third point of the triangle
     * @return the interpolated value
     */
    public double interpolateValue(final Point2 a, final Point2 b, final Point2 c) {
        double x0 = a.getX();
        double y0 = a.getY();
        double x1 = b.getX();
        double y1 = b.getY();
        double x2 = c.getX();
        double y2 = c.getY();
        // Compute vectors
        double a1 = x1 - x0;
        double b1 = x2 - x0;
        double c1 = y1 - y0;
        double d1 = y2 - y0;
        // D is zero for a collinear triangle, and u and v are then infinite or NaN.
        double D = a1 * d1 - b1 * c1;
        double x = this.getX() - x0;
        double y = this.getY() - y0;

        // Compute factors
        double u = (d1 * x - b1 * y) / D;
        double v = (-c1 * x + a1 * y) / D;

        // Interpolate value
        double interpolatedValue = a.getZ() + u * (b.getZ() - a.getZ()) + v * (c.getZ() - a.getZ());
        return interpolatedValue;
    }

    /**
     * Finds the midpoint between this point and another, including z.
     * @param other another point.
     * @return the midpoint
     */
    public Point2 midpoint(final Point2 other) {
        double mx = (coords.x + other.getX()) / 2;
        double my = (coords.y + other.getY()) / 2;
        // z is averaged here, but scale, perpendicular, minus and plus build two-coordinate
        // points, so z is not carried over.
        double mz = (coords.getZ() + other.getZ()) / 2;
        return new Point2(mx, my, mz);
    }

    /**
     * @param xCoord  x coordinate
     * @param yCoord  y coordinate
     * @param zCoord  z coordinate
     */
    public Point2(double xCoord, double yCoord, double zCoord) {
        coords = new Coordinate(xCoord, yCoord, zCoord);
    }

    /**
     * @param otherCoordinate  coordinate that is copied into this point
     */
    public Point2(final Coordinate otherCoordinate) {
        coords = new Coordinate(otherCoordinate);
    }

    Point2 scale(double j) {
        return new Point2(j * coords.x, j * coords.y);
    }

    /**
     * Rotates the vector by 90 degrees clockwise about the origin.
     */
    Point2 perpendicular() {
        return new Point2(coords.y, -coords.x);
    }

    double cross(final Point2 m) {
        return coords.x * m.getY() - coords.y * m.getX();
    }

    double dot(final Point2 m) {
        return coords.x * m.getX() + coords.y * m.getY();
    }

    /**
     * @return true if x and y of this point equal those of the other point
     */
    public boolean coincides(final Point2 otherPoint) {
        // Exact comparison of x and y only; z is ignored.
        return ( coords.x == otherPoint.getX() ) && ( coords.y == otherPoint.getY() );
    }

    /**
     * @param other  another point
     * @param span    proximity to check
     * @return true if this point is closer than span to the other point
     */
    public boolean isWithin(final Point2 other, double span) {
        // Strictly closer: a distance equal to span gives false.
        return (coords.distance(other.getCoord()) < span);
    }

    public Coordinate getCoord() {
        // The internal coordinate is returned, so changing it changes this point.
        return coords;
    }

    public double getX() {
        return coords.x;
    }

    public double getY() {
        return coords.y;
    }

    public double getZ() {
        return coords.getZ();
    }

    /**
     * Tests whether this point is strictly left of the directed line from p0 to p1.
     *
     * @return true if it is on the left of line (p0, p1), else false.
     */
    public final boolean isLeft(final Point2 p0, final Point2 p1) {
        // Strict test: points on the line give false. For p0 (0,0), p1 (1,0) and this (0,1):
        // 0*(-1) - (-1)*1 = 1 > 0, so true.
        return (p0.coords.x - coords.x) * (p1.coords.y - coords.y)
                - (p0.coords.y - coords.y) * (p1.coords.x - coords.x) > 0;
    }

    public boolean inTriangle(final Point2 a, final Point2 b, final Point2 c) {
        return Triangle.intersects(a.coords, b.coords, c.coords, this.coords);
    }


    public final boolean leftOfEdge(final DirectedEdge edge) {
        return isLeft(edge.origin(), edge.destination());
    }


    @Override
    public String toString() {
        // z is not included.
        return ("POINT (" + coords.x + " " + coords.y + ")");
    }


    double length() {
        return Math.sqrt(coords.x * coords.x + coords.y * coords.y);
    }

    /**
     * Tests this point against the edge with its end points swapped.
     */
    public final boolean rightOfEdge(final DirectedEdge edge) {
        // With the ends swapped, this is true only for points strictly right of the edge. Points
        // on the edge are neither left nor right.
        return isLeft(edge.destination(), edge.origin());
    }


    public void setZ(double otherZ) {
        coords.setZ(otherZ);
    }


    Point2 minus(final Point2 m) {
        return new Point2(coords.x - m.getX(), coords.y - m.getY());
    }

    Point2 plus(final Point2 m) {
        return new Point2(coords.x + m.getX(), coords.y + m.getY());
    }

}
