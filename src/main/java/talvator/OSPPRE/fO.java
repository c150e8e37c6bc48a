package talvator.OSPPRE;

/**
 * Expands a node of a path search: a(node) gives the nodes reachable from it in one step.
 */
public interface fO<N> {

    Iterable<N> a(N node);
}
