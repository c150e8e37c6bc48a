package talvator.OSPPRE;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static helpers on maps.
 */
final class MapHelpers {

    private MapHelpers() {
    }

    /**
     * A view of the entry iterator whose entries and iterator cannot be changed.
     */
    static <K, V> UnmodifiableIterator<Map.Entry<K, V>> unmodifiableEntryIterator(Iterator<Map.Entry<K, V>> entryIterator) {
        return new UnmodifiableIterator<Map.Entry<K, V>>() {
            @Override
            public boolean hasNext() {
                return entryIterator.hasNext();
            }

            @Override
            public Map.Entry<K, V> next() {
                Map.Entry<K, V> entry = entryIterator.next();
                return new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), entry.getValue());
            }
        };
    }

    /**
     * A LinkedHashMap large enough to hold the expected number of entries without growing.
     */
    static <K, V> LinkedHashMap<K, V> newLinkedHashMapWithExpectedSize(int expectedSize) {
        CollectionChecks.checkNonnegative(expectedSize, "expectedSize");
        return new LinkedHashMap<>(expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f));
    }
}
