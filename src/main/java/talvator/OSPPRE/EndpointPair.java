package talvator.OSPPRE;

/**
 * The two nodes at the ends of an edge.
 */
public interface EndpointPair<N> {
}
