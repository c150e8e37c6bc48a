package talvator.OSPPRE;

import java.util.Objects;

/**
 * Basic value operation.
 */
public final class DefaultValues {

    /**
     * Returns {@code first} if it is non-null; otherwise returns {@code
     * second}, which must then be non-null.
     *
     * @param first    the first.
     * @param second   the second.
     * @return the default object.
     */
    public static Object firstNonNull(Object first, Object second) {
        // second is checked only when first is null, and then it must be non-null.
        return first != null ? first
                : Objects.requireNonNull(second, "defaultObj");
    }
}
