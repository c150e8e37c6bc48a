package talvator.OSPPRE;

/**
 * Base of the serializers; the readable name of {@link Serializer2}.
 */
public abstract class ValueSerializer implements Serializer2 {

    protected ValueSerializer() {
    }
}
