package talvator.OSPPRE;

/**
 * The key under which a {@link Record} is written.
 */
public interface SerializationKey {
}
