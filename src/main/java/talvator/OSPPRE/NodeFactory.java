package talvator.OSPPRE;

/**
 * Makes the search node reached from a parent node by a labelled step.
 */
public interface NodeFactory<A, S, N> {

    N create(N parent, Bounds<A, S> step);
}
