package talvator.OSPPRE;

/**
 * One direction of a link: from the node it starts at to the far node. Its peer is the end
 * going the other way.
 */
public class LinkEnd {

    private final Node node;
    private final Node farNode;
    private Link link;
    private LinkEnd peer;

    public LinkEnd(Node node, Node farNode) {
        this.node = node;
        this.farNode = farNode;
    }

    /** The node this end starts at. */
    public Node node() {
        return node;
    }

    /** The node at the other end. */
    public Node farNode() {
        return farNode;
    }

    /** Sets the link this end belongs to. */
    public void attachTo(Link link) {
        this.link = link;
    }

    /** Sets the end going the other way along the same link. */
    public void setPeer(LinkEnd peer) {
        this.peer = peer;
    }
}
