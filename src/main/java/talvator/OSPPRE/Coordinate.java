package talvator.OSPPRE;

/**
 * A point in the plane, given by its x and y ordinates. Coordinates order by x, then by y.
 */
public class Coordinate implements Comparable<Coordinate> {

    public double x;
    public double y;

    public Coordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the ordinates of another coordinate.
     */
    public Coordinate(Coordinate c) {
        this(c.x, c.y);
    }

    /**
     * Euclidean distance to another coordinate.
     */
    public double distance(Coordinate c) {
        double dx = x - c.x;
        double dy = y - c.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Same as {@link #distance(Coordinate)}.
     */
    public double distanceTo(Coordinate c) {
        return distance(c);
    }

    @Override
    public int compareTo(Coordinate other) {
        if (x < other.x) return -1;
        if (x > other.x) return 1;
        if (y < other.y) return -1;
        if (y > other.y) return 1;
        return 0;
    }

    /**
     * Two coordinates are equal when both ordinates are.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Coordinate)) {
            return false;
        }
        Coordinate c = (Coordinate) other;
        return x == c.x && y == c.y;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
