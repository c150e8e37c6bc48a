package talvator.OSPPRE;

/**
 * A record that is written and read by key.
 */
public interface Record {

    SerializationKey getKey();
}
