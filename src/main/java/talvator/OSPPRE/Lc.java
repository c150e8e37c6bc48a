package talvator.OSPPRE;

/**
 * A coordinate with ordinates a (x) and b (y) and an optional height (NaN when not set).
 */
public class Lc {

    public double a;
    public double b;
    private double z;

    public Lc(double a, double b) {
        this(a, b, Double.NaN);
    }

    public Lc(double a, double b, double z) {
        this.a = a;
        this.b = b;
        this.z = z;
    }

    /**
     * Copies the other coordinate.
     */
    public Lc(Lc other) {
        this(other.a, other.b, other.z);
    }

    /**
     * Tells whether both plane ordinates equal those of the other coordinate.
     */
    public boolean j(Lc other) {
        return a == other.a && b == other.b;
    }

    /**
     * The distance in the plane to the other coordinate.
     */
    public double e(Lc other) {
        double da = a - other.a;
        double db = b - other.b;
        return Math.sqrt(da * da + db * db);
    }

    /**
     * The height.
     */
    public double R0() {
        return z;
    }

    /**
     * Sets the height.
     */
    public void r1(double z) {
        this.z = z;
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ", " + z + ")";
    }
}
