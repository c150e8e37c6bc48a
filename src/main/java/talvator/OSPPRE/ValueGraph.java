package talvator.OSPPRE;

/**
 * A graph whose edges carry a value of type V between nodes of type N.
 */
public interface ValueGraph<N, V> {
}
