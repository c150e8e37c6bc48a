package talvator.OSPPRE;

/**
 * Tells whether a node is one a search looks for.
 */
public interface NodeMatcher<N> {

    boolean apply(N node);
}
