package talvator.OSPPRE;

import java.util.Map;
import java.util.Set;

/**
 * A multimap whose values under a key form a set, seen before any filter.
 */
public interface UnfilteredMultimap<K, V> extends Multimap<K, V>, KeyValueView<K, V> {

    @Override
    Set<Map.Entry<K, V>> entries();
}
