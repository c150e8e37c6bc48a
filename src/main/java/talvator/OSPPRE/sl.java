package talvator.OSPPRE;

/**
 * The two nodes at the ends of an edge; another name for {@link EndpointPair}.
 */
public interface sl<N> extends EndpointPair<N> {
}
