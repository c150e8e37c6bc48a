package talvator.OSPPRE;

/**
 * The state of a walk over the elements of a document.
 */
public interface TraversalContext {
}
