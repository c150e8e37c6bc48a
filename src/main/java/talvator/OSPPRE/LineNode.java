/*
 * A polyline that hands out its own point array and derives its bounding box from it.
 */
package talvator.OSPPRE;

/**
 * A line through its points, in order.
 */
public class LineNode extends ShapeNode implements Polyline {

    private final Coordinate[] points;

    public LineNode(Coordinate[] points) {
        // Keeps the caller's array itself, so later changes to it show up here and in
        // getCoordinates.
        this.points = points;
    }

    @Override
    public Coordinate[] getCoordinates() {
        return points;
    }

    @Override
    public BoundingBox getBounds() {
        // With no points the box runs from positive to negative infinity, so min lies above max.
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        for (Coordinate p : points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        return new BoundingBox(new Coordinate(minX, minY), new Coordinate(maxX, maxY));
    }
}
