package talvator.OSPPRE;

/**
 * The keys of a {@link Multimap}, each counted once per value.
 */
public interface KeyMultiset<K> extends Bag<K> {
}
