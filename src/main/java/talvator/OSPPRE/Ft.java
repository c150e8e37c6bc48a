package talvator.OSPPRE;

/**
 * A point or line in homogeneous coordinates (x, y, w). The point stands for (x/w, y/w); the
 * line through two points, and the point where two lines meet, are their cross product.
 */
public class Ft {

    private final double x;
    private final double y;
    private final double w;

    public Ft(double x, double y, double w) {
        this.x = x;
        this.y = y;
        this.w = w;
    }

    /**
     * The line through two points, or the point where two lines meet.
     */
    public Ft(Ft p1, Ft p2) {
        this(p1.y * p2.w - p2.y * p1.w,
                p2.x * p1.w - p1.x * p2.w,
                p1.x * p2.y - p2.x * p1.y);
    }

    /**
     * The x coordinate of the point in the plane.
     */
    public double b() throws IO {
        return inPlane(x / w);
    }

    /**
     * The y coordinate of the point in the plane.
     */
    public double c() throws IO {
        return inPlane(y / w);
    }

    private static double inPlane(double value) throws IO {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IO("The point lies at infinity");
        }
        return value;
    }
}
