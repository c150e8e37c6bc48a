package talvator.OSPPRE;

/**
 * Turns the location codes a {@link Triplet} holds into one character each.
 */
public final class CodeFormatter {

    private CodeFormatter() {
    }

    /**
     * Returns '-' for an empty slot (-1), 'i' for 0 (interior), 'b' for 1 (boundary) and 'e' for 2
     * (exterior).
     */
    public static char format(int code) {
        switch (code) {
            case -1:
                return '-';
            case 0:
                return 'i';
            case 1:
                return 'b';
            case 2:
                return 'e';
            default:
                throw new IllegalArgumentException("Unknown location code: " + code);
        }
    }
}
