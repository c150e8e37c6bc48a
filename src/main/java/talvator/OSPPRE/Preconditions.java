package talvator.OSPPRE;

/**
 * Static checks of arguments and state; each throws when its condition does not hold.
 */
public class Preconditions {

    protected Preconditions() {
    }

    /**
     * Throws IllegalArgumentException when the expression is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Throws IllegalArgumentException with the given message when the expression is false.
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Throws IllegalStateException when the expression is false.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns the reference, or throws NullPointerException when it is null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= start <= end <= size.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
        }
    }
}
