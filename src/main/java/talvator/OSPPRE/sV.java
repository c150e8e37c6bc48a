package talvator.OSPPRE;

/**
 * Short-named null check.
 */
final class sV {

    private sV() {
    }

    /**
     * Returns the reference, or throws NullPointerException when it is null.
     */
    static <T> T E(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
