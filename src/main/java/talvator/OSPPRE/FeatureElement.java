package talvator.OSPPRE;

/**
 * A node of an XML document; the children of a node are read as a list of these.
 */
public interface FeatureElement {

    /**
     * The text value of the node.
     */
    String getValue();

    /**
     * The kind of content the node is.
     */
    ContentType getContentType();

    /**
     * The kinds of content of an XML document.
     */
    enum ContentType {
        Element, Text, CDATA, Comment
    }
}
