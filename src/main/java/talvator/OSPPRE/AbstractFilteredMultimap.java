package talvator.OSPPRE;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A multimap seen through a predicate on its entries: only the accepted entries are read, and
 * only they are removed.
 */
abstract class AbstractFilteredMultimap<K, V> {

    final Multimap<K, V> unfiltered;
    private final EntryPredicate<? super Map.Entry<K, V>> predicate;

    AbstractFilteredMultimap(Multimap<K, V> unfiltered, EntryPredicate<? super Map.Entry<K, V>> predicate) {
        this.unfiltered = Preconditions.checkNotNull(unfiltered);
        this.predicate = Preconditions.checkNotNull(predicate);
    }

    EntryPredicate<? super Map.Entry<K, V>> predicate() {
        return predicate;
    }

    private boolean accepts(K key, V value) {
        return predicate.apply(new AbstractMap.SimpleImmutableEntry<>(key, value));
    }

    /**
     * The accepted entries.
     */
    abstract Collection<Map.Entry<K, V>> createEntries();

    public Collection<Map.Entry<K, V>> entries() {
        return createEntries();
    }

    /**
     * The accepted values under the key.
     */
    public Collection<V> get(K key) {
        Set<V> result = new LinkedHashSet<>();
        for (V value : unfiltered.get(key)) {
            if (accepts(key, value)) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Removes the accepted values under the key and returns them.
     */
    @SuppressWarnings("unchecked")
    public Collection<V> removeAll(Object key) {
        Set<V> removed = new LinkedHashSet<>();
        if (!unfiltered.containsKey(key)) {
            return removed;
        }
        Iterator<V> values = unfiltered.get((K) key).iterator();
        while (values.hasNext()) {
            V value = values.next();
            if (accepts((K) key, value)) {
                values.remove();
                removed.add(value);
            }
        }
        return removed;
    }

    /**
     * Replaces the accepted values under the key with the given ones, which must all be
     * accepted, and returns the values replaced.
     */
    public Collection<V> replaceValues(K key, Iterable<? extends V> values) {
        for (V value : values) {
            Preconditions.checkArgument(accepts(key, value), "Value does not satisfy the filter: " + value);
        }
        Collection<V> removed = removeAll(key);
        unfiltered.putAll(key, values);
        return removed;
    }
}
