package talvator.OSPPRE;

/**
 * Converts the values of an annotation that names it with HandledBy.
 */
public interface Converter3 {
}
