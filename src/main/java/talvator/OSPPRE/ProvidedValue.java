package talvator.OSPPRE;

/**
 * An object a {@link Provider} supplies.
 */
public interface ProvidedValue {
}
