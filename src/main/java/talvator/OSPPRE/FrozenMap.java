package talvator.OSPPRE;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String maps that cannot be changed once built; entries keep the order they were put in.
 */
public final class FrozenMap {
    private FrozenMap() {
    }

    public static Builder builder() { return new Builder(); }

    /** Collects entries; a key put twice keeps the last value. */
    public static final class Builder {
        private final Map<String, String> entries = new LinkedHashMap<>();

        public Builder put(String key, String value) {
            entries.put(key, value);
            return this;
        }

        public Map<String, String> build() { return Collections.unmodifiableMap(new LinkedHashMap<>(entries)); }
    }
}
