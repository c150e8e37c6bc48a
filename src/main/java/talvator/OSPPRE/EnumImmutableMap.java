/*
 * Wraps an EnumMap as a read-only map. copyOfEnumMap returns the shared empty or single-entry map
 * for sizes 0 and 1 and wraps only larger maps. Lookups and size go straight to the EnumMap, and
 * iteration hands out unmodifiable iterators over its keys and entries. Serialization writes an
 * EnumSerializedForm holding the EnumMap, whose toImmutableMap builds a new wrapper around it.
 */
package talvator.OSPPRE;

import atak.core.Nullable2;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * Immutable map backed by an {@link EnumMap}.
 *
 */
@RuntimeTypeAnnotation
@PortableType(emulated = true, serializable = true)
final class EnumImmutableMap<K extends Enum<K>, V> extends ImmutableMapBase.IteratorBased<K, V> {

    /**
     * Transient because EnumSerializedForm carries it instead; every query method reads from it.
     */
    private final transient EnumMap<K, V> delegate;

    static <K extends Enum<K>, V> ImmutableMapBase<K, V> copyOfEnumMap(EnumMap<K, V> original) {
        switch (original.size()) {
            case 0:
                return ImmutableMapBase.empty();
            case 1: {
                // The entry set holds exactly one element here, so that sole entry supplies the
                // key and value.
                Map.Entry<K, V> entry = IterableHelpers.getOnlyElement(original.entrySet());

                return ImmutableMapBase.singleton(
                        entry.getKey(), entry.getValue());
            }
            default: // continue below to handle the general case
        }
        return new EnumImmutableMap<>(original);
    }

    @Override
    public boolean equals(@Nullable2  Object object) {
        if (object == this) {
            return true;
        }
        // Unwrapping another instance lets EnumMap.equals compare the two backing maps directly;
        // any other object is passed as is.
        Object comparisonTarget =  (object instanceof EnumImmutableMap)
                ?  ((EnumImmutableMap<?, ?>) object).delegate : object;
        return delegate.equals(comparisonTarget);
    }

    private EnumImmutableMap(EnumMap<K, V> delegate) {
        this.delegate = delegate;
       // Empty maps are expected to come from ImmutableMapBase.empty(), so an empty delegate is
       // rejected here.
       Preconditions.checkArgument(!delegate.isEmpty());
    }

    @Override
    boolean isPartialView() {
        // The EnumMap is the whole map, not a view over a larger structure.
        return false;
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public boolean containsKey(@Nullable2  Object key) {
        return delegate.containsKey(key);
    }

    @Override
    public @Nullable2  V get(@Nullable2  Object key) {
        return delegate.get(key);
    }

    @Override
    UnmodifiableIterator<K> createKeyIterator() {
        return Iterators.unmodifiableIterator(delegate.keySet().iterator());
    }

    @Override
    UnmodifiableIterator<Map.Entry<K, V>> createEntryIterator() {
        return MapHelpers.unmodifiableEntryIterator(delegate.entrySet().iterator());
    }

    @Override
    @J2ktIncompatible
    Object createSerializedForm() {
        return new EnumSerializedForm<>(delegate);
    }

    /*
     * Serialized form holding the backing EnumMap.
     */
    @J2ktIncompatible
    private static class EnumSerializedForm<K extends Enum<K>, V> implements Serializable {
        private static final long SERIAL_VERSION = 0L;

        final EnumMap<K, V> delegate;
        EnumSerializedForm(EnumMap<K, V> delegate) {
            this.delegate = delegate;
        }

        Object toImmutableMap() {
            return new EnumImmutableMap<>(delegate);
        }
    }

    @J2ktIncompatible
    private void rejectDeserialization(ObjectInputStream stream) throws InvalidObjectException {
        // Always throws, pointing to EnumSerializedForm rather than this class's own fields.
        throw new InvalidObjectException("Use EnumSerializedForm");
    }
}
