package talvator.OSPPRE;

/**
 * Gives the nodes reachable in one step from a node.
 */
public interface NodeExpander<A, S, N> {

    Iterable<N> expand(N node);
}
