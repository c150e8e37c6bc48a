package talvator.OSPPRE;

/**
 * A planar geometry: a point, a line or a polygon, or a group of them.
 */
public abstract class ShapeNode {

    /**
     * The smallest box holding the shape.
     */
    public abstract BoundingBox getBounds();

    /**
     * The center of the shape's box.
     */
    public Coordinate getCenter() {
        return getBounds().getCenter();
    }
}
