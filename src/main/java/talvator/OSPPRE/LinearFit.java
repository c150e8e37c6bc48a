package talvator.OSPPRE;

/**
 * A straight line fitted to data: y = slope * x + intercept, or the vertical line x = c.
 */
public final class LinearFit {

    private final double slope;
    private final double intercept;
    private final boolean vertical;

    private LinearFit(double slope, double intercept, boolean vertical) {
        this.slope = slope;
        this.intercept = intercept;
        this.vertical = vertical;
    }

    /**
     * The fit of data holding a NaN: slope and intercept are NaN.
     */
    public static LinearFit forNaN() {
        return new LinearFit(Double.NaN, Double.NaN, false);
    }

    /**
     * Starts a line through the point (x, y); its slope is given next.
     */
    public static Through through(double x, double y) {
        return new Through(x, y);
    }

    /**
     * The line y = y.
     */
    public static LinearFit horizontal(double y) {
        return new LinearFit(0.0, y, false);
    }

    /**
     * The line x = x.
     */
    public static LinearFit vertical(double x) {
        return new LinearFit(Double.NaN, x, true);
    }

    @Override
    public String toString() {
        return vertical ? "x = " + intercept : "y = " + slope + " * x + " + intercept;
    }

    /**
     * A point the line passes through.
     */
    public static final class Through {

        private final double x;
        private final double y;

        private Through(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public LinearFit withSlope(double slope) {
            return Double.isInfinite(slope) ? vertical(x) : new LinearFit(slope, y - x * slope, false);
        }
    }
}
