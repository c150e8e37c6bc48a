package talvator.OSPPRE;

/**
 * The order in which a graph yields its elements.
 */
public interface ElementOrder<N> {
}
