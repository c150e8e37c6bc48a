package talvator.OSPPRE;

/**
 * An axis-aligned rectangle in the plane, spanned by two corners.
 */
public class BoundingBox {

    private final double minX;
    private final double maxX;
    private final double minY;
    private final double maxY;

    /**
     * The smallest box holding both points.
     */
    public BoundingBox(Coordinate a, Coordinate b) {
        minX = Math.min(a.x, b.x);
        maxX = Math.max(a.x, b.x);
        minY = Math.min(a.y, b.y);
        maxY = Math.max(a.y, b.y);
    }

    public double getMinX() {
        return minX;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxY() {
        return maxY;
    }

    public Coordinate getCenter() {
        return new Coordinate((minX + maxX) / 2.0, (minY + maxY) / 2.0);
    }

    /**
     * Tells whether the two boxes share at least one point.
     */
    public boolean intersects(BoundingBox other) {
        return !(other.minX > maxX || other.maxX < minX || other.minY > maxY || other.maxY < minY);
    }

    /**
     * Tells whether the point lies inside the box or on its edge.
     */
    public boolean containsPoint(Coordinate p) {
        return p.x >= minX && p.x <= maxX && p.y >= minY && p.y <= maxY;
    }
}
