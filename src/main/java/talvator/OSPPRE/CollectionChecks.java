package talvator.OSPPRE;

/**
 * Argument checks for collection sizes.
 */
final class CollectionChecks {

    private CollectionChecks() {
    }

    /**
     * Returns the value, or throws IllegalArgumentException naming it when it is negative.
     */
    static int checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
