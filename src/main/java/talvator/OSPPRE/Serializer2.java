package talvator.OSPPRE;

/**
 * Writes the values of one class, each under its key.
 */
public interface Serializer2 {

    /**
     * The key the value is written under.
     */
    SerializationKey keyOf(Object value);

    /**
     * Writes the value to the output.
     */
    void writeTo(OutputWriter out, Object value, WriteOptions opts);

    /**
     * The class of the values this serializer writes.
     */
    Class<?> getValueClass();
}
