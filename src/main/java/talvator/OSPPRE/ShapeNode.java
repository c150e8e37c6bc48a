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
     * The shape's points themselves, not copies: changing one moves the shape.
     */
    public abstract Coordinate[] getCoordinates();

    /**
     * The center of the shape's box.
     */
    public Coordinate getCenter() {
        return getBounds().getCenter();
    }

    /**
     * The box the whole shape spans; the same as getBounds.
     */
    public BoundingBox getRoot() {
        return getBounds();
    }

    /**
     * Whether the shape is well formed, as JTS judges it (rings closed, holes inside, no
     * self-crossings).
     */
    public boolean isValid() {
        return JtsShapes.toGeometry(this).isValid();
    }

    /**
     * A copy with points of its own.
     */
    public ShapeNode copy() {
        return JtsShapes.toShape(JtsShapes.toGeometry(this));
    }

    /**
     * How many parts the shape has: one, unless it is a group.
     */
    public int partCount() {
        return 1;
    }

    /**
     * The part at the index; a shape that is no group is its own only part.
     */
    public ShapeNode partAt(int i) {
        return this;
    }
}
