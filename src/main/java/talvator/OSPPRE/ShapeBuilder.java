package talvator.OSPPRE;

/**
 * Makes an uncertainty shape from another one, with the center and radius changed.
 */
public class ShapeBuilder {

    private Coordinate center;
    private double radius;

    /**
     * Starts from the given shape's center and radius.
     */
    public ShapeBuilder(UncertaintyShape shape) {
        this.center = shape;
        this.radius = shape.getDiameter() / 2d;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setCenter(Coordinate center) {
        this.center = center;
    }

    public UncertaintyShape build() {
        return new UncertaintyShape(center, radius * 2d);
    }
}
