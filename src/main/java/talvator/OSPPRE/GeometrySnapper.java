/*
 * Snaps two shapes toward each other and overlays the snapped pair. The constructor stores both
 * inputs and derives one tolerance from them. computeResult registers both inputs with a new
 * SnapHelper, removes through it on copies, snaps the two results together at that tolerance,
 * overlays them through GeometryBlend with the given operation code, and passes the result to the
 * helper's restore. Each static snap method builds a fresh snapper per call with a fixed code.
 */
package talvator.OSPPRE;

public class GeometrySnapper {
    private ShapeNode[] inputs = new ShapeNode[2];
    /**
     * Null until transformInputs runs, so finish works only after computeSnapped, as computeResult
     * orders it; each computeResult call replaces the helper.
     */
    private SnapHelper snapHelper;
    private double tolerance;

    public GeometrySnapper(ShapeNode first, ShapeNode second) {
        this.inputs[0] = first;
        this.inputs[1] = second;
        // The tolerance is fixed once here from both inputs and reused unchanged by every later
        // computeResult call.
        this.computeTolerance();
    }

    private void checkValid(ShapeNode geometry) {
        if (!geometry.isValid()) {
            System.out.println("Snapped geometry is invalid");
        }

    }

    public static ShapeNode snapPair(ShapeNode first, ShapeNode second, int operation) {
        GeometrySnapper snapper = new GeometrySnapper(first, second);
        return snapper.computeResult(operation);
    }

    private ShapeNode[] transformInputs(ShapeNode[] geometries) {
        this.snapHelper = new SnapHelper();
        this.snapHelper.add(geometries[0]);
        this.snapHelper.add(geometries[1]);
        // Both originals are added before either copy is passed to remove, so each removal runs
        // with both inputs registered.
        ShapeNode[] transformed = new ShapeNode[]{this.snapHelper.remove(geometries[0].copy()), this.snapHelper.remove(geometries[1].copy())};
        return transformed;
    }

    private ShapeNode applyTolerance(ShapeNode geometry) {
        GeometryOps ops = new GeometryOps(geometry);
        return ops.snapTo(geometry, this.tolerance);
    }

    private ShapeNode[] computeSnapped(ShapeNode[] geometries) {
        ShapeNode[] transformed = this.transformInputs(geometries);
        return GeometryOps.snap(transformed[0], transformed[1], this.tolerance);
    }

    public ShapeNode computeResult(int operation) {
        ShapeNode[] snapped = this.computeSnapped(this.inputs);
        ShapeNode result = GeometryBlend.overlay(snapped[0], snapped[1], operation);
        return this.finish(result);
    }

    private void computeTolerance() {
        this.tolerance = GeometryOps.computeSnapTolerance(this.inputs[0], this.inputs[1]);
    }

    /**
     * The four static helpers differ only in the code they pass: snapDefault 3, snapFine 1,
     * snapRough 2, snapCoarse 4.
     */
    public static ShapeNode snapDefault(ShapeNode first, ShapeNode second) {
        return snapPair(first, second, 3);
    }

    public static ShapeNode snapFine(ShapeNode first, ShapeNode second) {
        return snapPair(first, second, 1);
    }

    private ShapeNode finish(ShapeNode result) {
        this.snapHelper.restore(result);
        return result;
    }

    public static ShapeNode snapCoarse(ShapeNode first, ShapeNode second) {
        return snapPair(first, second, 4);
    }

    public static ShapeNode snapRough(ShapeNode first, ShapeNode second) {
        return snapPair(first, second, 2);
    }
}
