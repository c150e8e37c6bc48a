package talvator.OSPPRE;

import org.locationtech.jts.operation.overlay.OverlayOp;

/**
 * Overlays two shapes.
 */
public class GeometryBlend {

    /**
     * The overlay of the shapes; operation 1 is their intersection, 2 their union, 3 the first
     * less the second and 4 their symmetric difference.
     */
    public static ShapeNode overlay(ShapeNode first, ShapeNode second, int operation) {
        return JtsShapes.toShape(OverlayOp.overlayOp(
                JtsShapes.toGeometry(first), JtsShapes.toGeometry(second), operation));
    }
}
