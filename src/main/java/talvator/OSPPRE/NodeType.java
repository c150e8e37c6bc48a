package talvator.OSPPRE;

/**
 * The kind of a node of an XML document.
 */
public enum NodeType {
    Comment
}
