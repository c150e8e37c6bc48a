package talvator.OSPPRE;

/**
 * A link of a graph between two nodes.
 */
public abstract class Link {

    /**
     * Tells whether the link was taken out of its graph.
     */
    public abstract boolean isDetached();
}
