package talvator.OSPPRE;

/**
 * Base of the path searches; iterating yields the nodes visited.
 */
public abstract class T1<A, S, N> implements Iterable<N> {
}
