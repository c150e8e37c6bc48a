/*
 * Presents a filtered multimap whose value and entry collections are sets, casting what the
 * superclass returns. Its entry set is built by filtering the wrapped multimap's entries with the
 * stored entry predicate.
 */
package talvator.OSPPRE;

import atak.core.NonNull2;
import atak.core.Nullable2;
import java.util.Map;
import java.util.Set;

@RuntimeTypeAnnotation
@RetentionMarker
final class FilteredSetMultimap<K, V> extends AbstractFilteredMultimap<K, V> implements KeyValueIndex<K, V> {
	
	@Override
	public Set<V> removeAll(@Nullable2 Object key) {
		return (Set) super.removeAll(key);
	}
	
	@Override
	public Set<V> replaceValues(@NonNull2 K key, Iterable<? extends V> values) {
		return (Set) super.replaceValues(key, values);
	}
	
	/**
	 * Entries of the predicated multimap.
	 */
	@Override
	public Set<Map.Entry<K, V>> entries() {
		return (Set) super.entries();
	}
	
	@Override
	public Set<V> get(@NonNull2 K key) {
		return (Set) super.get(key);
	}
	
	FilteredSetMultimap(UnfilteredMultimap<K, V> unfiltered, EntryPredicate<? super Map.Entry<K, V>> predicate) {
		super(unfiltered, predicate);
	}
	
	@Override
	
	public UnfilteredMultimap<K, V> view() {
		// unfiltered is cast back to the UnfilteredMultimap type the constructor accepted.
		return (UnfilteredMultimap<K, V>) unfiltered;
	}
	
	@Override
	Set<Map.Entry<K, V>> createEntries() {
		// Filters the wrapped multimap's entries, reached through view(), against the entry
		// predicate.
		return FilteredSets.filter(this.view().entries(), this.predicate());
	}
	
}
