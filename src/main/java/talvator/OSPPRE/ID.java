package talvator.OSPPRE;

/**
 * A line segment between two coordinates.
 */
public class ID {

    private Lc p0 = new Lc(0.0, 0.0);
    private Lc p1 = new Lc(0.0, 0.0);

    public ID() {
    }

    /**
     * Sets the two end points.
     */
    public void g1(Lc start, Lc end) {
        p0 = start;
        p1 = end;
    }

    /**
     * The point of the segment closest to p.
     */
    public Lc b(Lc p) {
        double dx = p1.a - p0.a;
        double dy = p1.b - p0.b;
        double lenSq = dx * dx + dy * dy;
        if (lenSq == 0.0) {
            return new Lc(p0);
        }
        double r = ((p.a - p0.a) * dx + (p.b - p0.b) * dy) / lenSq;
        if (r <= 0.0) {
            return new Lc(p0);
        }
        if (r >= 1.0) {
            return new Lc(p1);
        }
        return new Lc(p0.a + r * dx, p0.b + r * dy);
    }
}
