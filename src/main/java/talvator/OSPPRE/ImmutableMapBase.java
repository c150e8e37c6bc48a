/*
 * Gives immutable maps two ways to hold their entries. Wrapped reads a java.util map through an
 * unmodifiable view, while IteratorBased builds its entry and key sets from a size and an entry
 * iterator that a subclass supplies. Both kinds report whether they are partial views and what
 * form they serialize as. The static empty and singleton factories return Wrapped maps.
 */
package talvator.OSPPRE;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base of the immutable maps: every change throws UnsupportedOperationException.
 */
public abstract class ImmutableMapBase<K, V> extends AbstractMap<K, V> {

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    ImmutableMapBase() {
    }

    /**
     * Tells whether this map is a view of a larger one.
     */
    abstract boolean isPartialView();

    /**
     * The form written when serialized.
     */
    abstract Object createSerializedForm();

    /**
     * The empty map.
     */
    static <K, V> ImmutableMapBase<K, V> empty() {
        return new Wrapped<>(Collections.<K, V>emptyMap());
    }

    /**
     * The map holding just the one entry.
     */
    static <K, V> ImmutableMapBase<K, V> singleton(K key, V value) {
        // The key and the value each pass through Preconditions.checkNotNull before the one-entry
        // map is made.
        return new Wrapped<>(Collections.singletonMap(Preconditions.checkNotNull(key), Preconditions.checkNotNull(value)));
    }

    /**
     * An immutable map read through an unmodifiable map.
     */
    private static final class Wrapped<K, V> extends ImmutableMapBase<K, V> {

        private final Map<K, V> map;

        Wrapped(Map<K, V> map) {
            this.map = map;
        }

        @Override
        public Set<Map.Entry<K, V>> entrySet() {
            // A new unmodifiable view is made on each call, so neither the set nor its entries can
            // change the held map.
            return Collections.unmodifiableMap(map).entrySet();
        }

        @Override
        boolean isPartialView() {
            return false;
        }

        @Override
        Object createSerializedForm() {
            // A LinkedHashMap copy keeps the held map's iteration order.
            return new LinkedHashMap<>(map);
        }
    }

    /**
     * An immutable map whose entries and keys are read through iterators the subclass makes.
     */
    abstract static class IteratorBased<K, V> extends ImmutableMapBase<K, V> {

        @Override
        public abstract int size();

        /**
         * Called anew for every iteration of the entry set and the key set, so each call must
         * return an iterator that starts at the first entry.
         */
        abstract UnmodifiableIterator<Map.Entry<K, V>> createEntryIterator();

        /**
         * Walks a fresh entry iterator and hands out only each entry's key.
         */
        UnmodifiableIterator<K> createKeyIterator() {
            Iterator<Map.Entry<K, V>> entries = createEntryIterator();
            return new UnmodifiableIterator<K>() {
                @Override
                public boolean hasNext() {
                    return entries.hasNext();
                }

                @Override
                public K next() {
                    return entries.next().getKey();
                }
            };
        }

        @Override
        public Set<Map.Entry<K, V>> entrySet() {
            return new AbstractSet<Map.Entry<K, V>>() {
                @Override
                public Iterator<Map.Entry<K, V>> iterator() {
                    return createEntryIterator();
                }

                @Override
                public int size() {
                    // The size comes from the subclass rather than from counting the iterator.
                    return IteratorBased.this.size();
                }
            };
        }

        @Override
        public Set<K> keySet() {
            return new AbstractSet<K>() {
                @Override
                public Iterator<K> iterator() {
                    return createKeyIterator();
                }

                @Override
                public int size() {
                    return IteratorBased.this.size();
                }

                @Override
                public boolean contains(Object key) {
                    // Answers through the map's containsKey, so an override there also serves the
                    // key set.
                    return containsKey(key);
                }
            };
        }
    }
}
