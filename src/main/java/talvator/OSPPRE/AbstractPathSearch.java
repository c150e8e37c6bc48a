package talvator.OSPPRE;

/**
 * Base of the path searches; iterating yields the nodes visited.
 */
public abstract class AbstractPathSearch<A, S, N> implements Iterable<N> {
}
