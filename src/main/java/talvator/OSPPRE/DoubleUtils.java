package talvator.OSPPRE;

/**
 * Static helpers on double values.
 */
final class DoubleUtils {

    private DoubleUtils() {
    }

    /**
     * Tells whether the value is neither infinite nor NaN.
     */
    static boolean isFinite(double value) {
        return Double.isFinite(value);
    }

    /**
     * The value clamped to the range [min, max].
     */
    static double constrainToRange(double value, double min, double max) {
        Preconditions.checkArgument(min <= max, "min must not be greater than max");
        return Math.min(Math.max(value, min), max);
    }
}
