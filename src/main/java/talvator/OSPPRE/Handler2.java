package talvator.OSPPRE;

/**
 * Handles the values of an annotation that names it with HandledBy.
 */
public interface Handler2 {
}
