package talvator.OSPPRE;

import org.locationtech.jts.precision.CommonBitsRemover;

/**
 * Moves shapes by the high bits their ordinates share, so an operation on them works nearer the
 * origin with more precision, and moves the result back.
 */
final class SnapHelper {

    private final CommonBitsRemover remover = new CommonBitsRemover();

    /**
     * Takes the shape's ordinates into the common bits.
     */
    void add(ShapeNode shape) {
        remover.add(JtsShapes.toGeometry(shape));
    }

    /**
     * Moves the shape by minus the common bits, in place, and returns it.
     */
    ShapeNode remove(ShapeNode shape) {
        translate(shape, -1);
        return shape;
    }

    /**
     * Moves the shape back by the common bits, in place.
     */
    void restore(ShapeNode shape) {
        translate(shape, 1);
    }

    private void translate(ShapeNode shape, int sign) {
        org.locationtech.jts.geom.Coordinate common = remover.getCommonCoordinate();
        for (Coordinate c : shape.getCoordinates()) {
            c.x += sign * common.x;
            c.y += sign * common.y;
        }
    }
}
