/*
 * Forwarding base class for Multimap. Every operation calls delegate() and returns that call's
 * result unchanged. Subclasses supply delegate() and override the operations whose behaviour they
 * want to change. Because each call asks delegate() again, the backing multimap is whatever that
 * method returns at the time of the call.
 */
package talvator.OSPPRE;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

@PortableApi
@ElementsNonNull
public abstract class DelegatingMultimap<K, V>
        extends DelegatingObject implements Multimap<K, V> {
    /** Constructor for use by subclasses. */
    protected DelegatingMultimap() {
    }

    /**
     * Called on every forwarded operation, so subclasses must return a non-null multimap from the
     * moment any method runs.
     */
    @Override
    protected abstract Multimap<K, V> delegate();

    /**
     * The views from asMap, entries, get, keys, keySet and values are the delegate's own, so
     * changes made through them bypass any put or remove overrides in a subclass.
     */
    @Override
    public Map<K, Collection<V>> asMap() {
        return delegate().asMap();
    }

    @Override
    public void clear() {
        delegate().clear();
    }

    @Override
    public boolean containsEntry(@MaybeNull Object key, @MaybeNull Object value) {
        return delegate().containsEntry(key, value);
    }

    @Override
    public boolean containsKey(@MaybeNull Object key) {
        return delegate().containsKey(key);
    }

    @Override
    public boolean containsValue(@MaybeNull Object value) {
        return delegate().containsValue(value);
    }

    @Override
    public Collection<Map.Entry<K, V>> entries() {
        return delegate().entries();
    }

    @Override
    public Collection<V> get(@ParamNullness K key) {
        return delegate().get(key);
    }

    @Override
    public boolean isEmpty() {
        return delegate().isEmpty();
    }

    @Override
    public KeyMultiset<K> keys() {
        return delegate().keys();
    }

    @Override
    public Set<K> keySet() {
        return delegate().keySet();
    }

    @Override
    @IgnorableResult
    public boolean put(@ParamNullness K key, @ParamNullness V value) {
        return delegate().put(key, value);
    }

    /**
     * Forwarded as one call, so a subclass that overrides only put does not see the entries added
     * here.
     */
    @Override
    @IgnorableResult
    public boolean putAll(Multimap<? extends K, ? extends V> multimap) {
        return delegate().putAll(multimap);
    }

    @Override
    @IgnorableResult
    public boolean putAll(@ParamNullness K key, Iterable<? extends V> values) {
        return delegate().putAll(key, values);
    }

    @Override
    @IgnorableResult
    public boolean remove(@MaybeNull Object key, @MaybeNull Object value) {
        return delegate().remove(key, value);
    }

    @Override
    @IgnorableResult
    public Collection<V> removeAll(@MaybeNull Object key) {
        return delegate().removeAll(key);
    }

    @Override
    @IgnorableResult
    public Collection<V> replaceValues(@ParamNullness K key, Iterable<? extends V> values) {
        // Returns whatever the delegate returns for the replaced values.
        return delegate().replaceValues(key, values);
    }

    @Override
    public int size() {
        return delegate().size();
    }

    @Override
    public Collection<V> values() {
        return delegate().values();
    }

    @Override
    public boolean equals(@MaybeNull Object object) {
        // A quick identity check comes first; otherwise the delegate decides equality, and
        // hashCode below uses the same delegate so the two stay consistent.
        return object == this || delegate().equals(object);
    }

    @Override
    public int hashCode() {
        return delegate().hashCode();
    }
}
