/*
 * A one-coordinate shape whose center, coordinate list and bounds all come from the single stored
 * point.
 */
package talvator.OSPPRE;

/**
 * A shape made of one point.
 */
public class PointNode extends ShapeNode {

    private final Coordinate point;

    public PointNode(Coordinate point) {
        this.point = point;
    }

    @Override
    public Coordinate getCenter() {
        return point;
    }

    @Override
    public Coordinate[] getCoordinates() {
        return new Coordinate[] {point};
    }

    @Override
    public BoundingBox getBounds() {
        // The point is both corners, so the box has zero width and height.
        return new BoundingBox(point, point);
    }
}
