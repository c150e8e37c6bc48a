package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;

/**
 * A line segment between two coordinates.
 */
public class ID {

    private Coordinate p0 = new Coordinate(0.0, 0.0);
    private Coordinate p1 = new Coordinate(0.0, 0.0);

    public ID() {
    }

    /**
     * Sets the two end points.
     */
    public void g1(Coordinate start, Coordinate end) {
        p0 = start;
        p1 = end;
    }

    /**
     * The point of the segment closest to p.
     */
    public Coordinate b(Coordinate p) {
        double dx = p1.x - p0.x;
        double dy = p1.y - p0.y;
        double lenSq = dx * dx + dy * dy;
        if (lenSq == 0.0) {
            return new Coordinate(p0);
        }
        double r = ((p.x - p0.x) * dx + (p.y - p0.y) * dy) / lenSq;
        if (r <= 0.0) {
            return new Coordinate(p0);
        }
        if (r >= 1.0) {
            return new Coordinate(p1);
        }
        return new Coordinate(p0.x + r * dx, p0.y + r * dy);
    }
}
