package talvator.OSPPRE;

/**
 * A collection of key-value pairs.
 */
public interface KeyValueCollection<K, V> {

    /**
     * Returns a view of the pairs.
     */
    KeyValueView<K, V> view();
}
