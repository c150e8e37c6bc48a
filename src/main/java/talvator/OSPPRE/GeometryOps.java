package talvator.OSPPRE;

import org.locationtech.jts.geom.Geometry;

/**
 * Snaps the vertices of a shape onto those and the segments of another within a tolerance.
 */
final class GeometryOps {

    private final ShapeNode source;

    GeometryOps(ShapeNode source) {
        this.source = source;
    }

    /**
     * The source with its vertices snapped to the target's within the tolerance.
     */
    ShapeNode snapTo(ShapeNode target, double tolerance) {
        return JtsShapes.toShape(new org.locationtech.jts.operation.overlay.snap.GeometrySnapper(
                JtsShapes.toGeometry(source)).snapTo(JtsShapes.toGeometry(target), tolerance));
    }

    /**
     * Both shapes snapped to each other within the tolerance.
     */
    static ShapeNode[] snap(ShapeNode first, ShapeNode second, double tolerance) {
        Geometry[] snapped = org.locationtech.jts.operation.overlay.snap.GeometrySnapper.snap(
                JtsShapes.toGeometry(first), JtsShapes.toGeometry(second), tolerance);
        return new ShapeNode[] {JtsShapes.toShape(snapped[0]), JtsShapes.toShape(snapped[1])};
    }

    /**
     * A tolerance small against both shapes' extents and precision, that removes the slivers
     * an overlay of them would make.
     */
    static double computeSnapTolerance(ShapeNode first, ShapeNode second) {
        return org.locationtech.jts.operation.overlay.snap.GeometrySnapper.computeOverlaySnapTolerance(
                JtsShapes.toGeometry(first), JtsShapes.toGeometry(second));
    }
}
