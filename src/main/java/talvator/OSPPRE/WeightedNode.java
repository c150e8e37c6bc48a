package talvator.OSPPRE;

/**
 * A search-tree node that carries the cost of the path from the start to its state.
 */
public abstract class WeightedNode<A, S, C extends Comparable<C>, N extends WeightedNode<A, S, C, N>>
        extends Node<A, S, N> {

    protected WeightedNode(N parent, A label, S state) {
        super(parent, label, state);
    }

    /**
     * The state this node reached.
     */
    public S getState() {
        return value;
    }

    /**
     * The number of steps from the start node, which has depth 0.
     */
    public int getDepth() {
        return parent == null ? 0 : parent.getDepth() + 1;
    }

    /**
     * The cost of the path from the start to this node.
     */
    public abstract C getCost();
}
