package talvator.OSPPRE;

/**
 * A node of a search tree: a label (the action that led here), a value (the state reached) and
 * the parent node it was reached from.
 */
public class Node<A, S, N extends Node<A, S, N>> {

    protected N parent;
    protected A label;
    protected S value;

    public Node(N parent, A label, S value) {
        this.parent = parent;
        this.label = label;
        this.value = value;
    }

    /**
     * The state this node reached.
     */
    public S getValue() {
        return value;
    }
}
