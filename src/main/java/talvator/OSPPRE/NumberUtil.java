package talvator.OSPPRE;

/**
 * Small numeric helpers.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * The least of four values.
     */
    public static double min(double v1, double v2, double v3, double v4) {
        return Math.min(Math.min(v1, v2), Math.min(v3, v4));
    }
}
