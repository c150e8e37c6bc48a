package talvator.OSPPRE;

public class ClampedScaler implements Operation {
    @Override
    public Coordinate apply(ProcessingContext ctxt, Coordinate input) {
        UncertaintyShape uncertainty = ctxt.getUncertainty();
        double originalRadius = uncertainty.getDiameter() / 2d;

        ShapeBuilder builder = new ShapeBuilder(uncertainty);

        // resolve target center
        Coordinate target = resolveTarget(ctxt, input);
        // The new diameter is 80% of twice the distance: a distance of 10 gives 16.
        double newDiameter = target.distanceTo(input) * 2.0 * 0.8;
        // never grow beyond the original radius
        double newRadius = (newDiameter / 2d > originalRadius ? originalRadius : (newDiameter / 2d));
        // Example: with an original diameter of 30 (radius 15), a distance of 10 gives 16, so the
        // radius set is 8.
        builder.setRadius(newRadius);
        builder.setCenter(target);

        return builder.build();
    }

    /**
     * The target is the uncertainty shape's closest point to input.
     */
    public static Coordinate resolveTarget(ProcessingContext ctxt, Coordinate input) {
        return ctxt.getUncertainty().closestPoint(input);
    }
}
