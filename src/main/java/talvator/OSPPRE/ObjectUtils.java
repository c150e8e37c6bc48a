package talvator.OSPPRE;

import atak.core.NonNull2;
import atak.core.Nullable2;

/**
 * Static utility methods pertaining to {@code Object} instances.
 */
@ElementTypesAreNonnullByDefault
@NonNullByDefault2
final class ObjectUtils {
    /**
     * Not instantiable. Only the static helpers are used.
     */
    private ObjectUtils() {}

    // Returns null typed as T
    @NonNull2 static <T> T nullValue() {
        return null;
    }

    // Returns the given value unchanged
    @NonNull2 static <T> T identity(@Nullable2 T value) {
        return value;
    }
}
