package talvator.OSPPRE;

/**
 * Writes coordinates as text.
 */
public class PointPrinter {

    public PointPrinter() {
    }

    /**
     * Writes the points as "(x y, x y, ...)", or "EMPTY" when there are none.
     */
    public String format(Coordinate[] points) {
        if (points.length == 0) {
            return "EMPTY";
        }
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < points.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(points[i].x).append(' ').append(points[i].y);
        }
        return sb.append(')').toString();
    }

    /**
     * The builder of point lists; the printer builds them itself.
     */
    public PointPrinter builder() {
        return this;
    }

    /**
     * The ring through the points: the first point is repeated at the end when it is not already last.
     */
    public Coordinate[] createPolygon(Coordinate[] ring) {
        if (ring.length == 0 || ring[0].equals(ring[ring.length - 1])) {
            return ring;
        }
        Coordinate[] closed = java.util.Arrays.copyOf(ring, ring.length + 1);
        closed[ring.length] = new Coordinate(ring[0]);
        return closed;
    }

    /**
     * The line through the points, printed by this printer.
     */
    public LineGeometry createLineString(Coordinate[] points) {
        return new LineGeometry(points, this);
    }

    /**
     * The point shape at the coordinate.
     */
    public PointNode createNode(Coordinate coordinate) {
        return new PointNode(coordinate);
    }
}
