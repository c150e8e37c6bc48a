package talvator.OSPPRE;

/**
 * String checks for entered settings.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
}
