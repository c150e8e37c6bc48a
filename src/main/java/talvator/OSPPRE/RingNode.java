package talvator.OSPPRE;

/**
 * A closed outline: a line of points whose last point repeats the first.
 */
public class RingNode extends ShapeNode {

    private final Coordinate[] points;

    public RingNode(Coordinate[] points) {
        this.points = points;
    }

    @Override
    public BoundingBox getBounds() {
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
