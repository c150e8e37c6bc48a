package talvator.OSPPRE;

/**
 * A point with the circle it may lie anywhere in: the point is the circle's center.
 */
public class UncertaintyShape extends Coordinate {

    private final double diameter;

    public UncertaintyShape(Coordinate center, double diameter) {
        super(center);
        this.diameter = diameter;
    }

    public double getDiameter() {
        return diameter;
    }

    /**
     * The point of the circle (edge or inside) nearest to p: p itself when it lies in the circle.
     */
    public Coordinate closestPoint(Coordinate p) {
        double radius = diameter / 2d;
        double d = distance(p);
        if (d <= radius) {
            return new Coordinate(p);
        }
        return new Coordinate(x + (p.x - x) * radius / d, y + (p.y - y) * radius / d);
    }
}
