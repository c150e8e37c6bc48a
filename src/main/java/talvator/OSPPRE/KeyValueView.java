package talvator.OSPPRE;

/**
 * A view of the key-value pairs of a {@link KeyValueCollection}.
 */
public interface KeyValueView<K, V> {
}
