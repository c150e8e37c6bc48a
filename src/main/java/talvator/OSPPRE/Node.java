package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a search tree: a label (the action that led here), a value (the state reached) and
 * the parent node it was reached from. As a node of a graph of links it also keeps the link ends
 * that start at it.
 */
public class Node<A, S, N extends Node<A, S, N>> {

    protected N parent;
    protected A label;
    protected S value;
    protected final List<LinkEnd> ends = new ArrayList<>();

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

    /**
     * Adds a link end that starts at this node.
     */
    public void addEnd(LinkEnd end) {
        ends.add(end);
    }
}
