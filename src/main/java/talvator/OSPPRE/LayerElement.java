package talvator.OSPPRE;

/**
 * A node of an XML document made by an {@link XmlDocumentFactory}.
 */
public interface LayerElement {
}
