package talvator.OSPPRE;

/**
 * A node of a path search; getState() returns the state it stands for.
 */
public interface PathSearchNode<A, S, N extends PathSearchNode<A, S, N>> extends StateHolder {

    @Override
    S getState();
}
