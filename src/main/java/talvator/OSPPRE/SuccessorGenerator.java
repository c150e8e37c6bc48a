package talvator.OSPPRE;

/**
 * Gives the successor nodes of a search node.
 */
public interface SuccessorGenerator<A, S, N> {

    Iterable<N> successors(N node);
}
