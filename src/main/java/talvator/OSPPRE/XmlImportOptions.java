package talvator.OSPPRE;

/**
 * Base of the nodes of an XML document: each has a kind and may belong to a parent.
 */
public abstract class XmlImportOptions implements Cloneable {

    protected final NodeType type;
    protected transient XmlSource parent;

    protected XmlImportOptions(NodeType type) {
        this.type = type;
    }

    /**
     * The text content of the node.
     */
    public abstract String getData();

    /**
     * A copy of the node that belongs to no parent.
     */
    @Override
    public XmlImportOptions clone() {
        try {
            XmlImportOptions copy = (XmlImportOptions) super.clone();
            copy.parent = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A copy of the node without its children; for nodes without children, the same as clone().
     */
    public XmlImportOptions shallowClone() {
        return clone();
    }

    /**
     * A copy of the node that belongs to the given parent.
     */
    protected XmlImportOptions copyWith(XmlSource opt) {
        XmlImportOptions copy = clone();
        copy.parent = opt;
        return copy;
    }
}
