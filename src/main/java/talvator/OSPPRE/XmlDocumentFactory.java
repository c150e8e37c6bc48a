/*
 * Declares a factory contract for building and linking element objects. The creators take a name
 * and sometimes further values, a leading line and column pair, a string map, a namespace or
 * XmlUserData. They return types such as StyleElement, PointElement, PolygonElement,
 * MultiGeometryElement or XmlAttribute. The void methods replaceNode, appendNode, setNodeData and
 * importNode act on objects the caller already holds.
 */
package talvator.OSPPRE;

import java.util.Map;

public interface XmlDocumentFactory {
    CommentNode createEntity(String name);

    StyleElement createAttributeNs(String name, String value);

    /**
     * Deprecated along with createLegacyAttribute; these two are the only XmlAttribute creators
     * that take an int type, since createEntityNode, createAttributeWithData, createElementNs and
     * createElementFull do not.
     */
    @Deprecated
    XmlAttribute createLegacyElement(String name, String value, int type);

    CommentNode createComment(int line, int column, String name);

    PointElement createNodeList(String name);

    MultiGeometryElement createDocType(String name, String value, String extra);

    StyleElement createNodeWithData(String name, XmlUserData userData);

    PolygonElement createEntityReference(int line, int column, String name, String value, String extra);

    StyleElement createDocumentType(String name);

    /**
     * Overloaded with the map-only createElementMapped below; this form adds the line and column
     * arguments.
     */
    PointElement createElementMapped(int line, int column, String name, Map<String, String> values);

    LineElement createFragment(String name);

    MultiGeometryElement createAttributeFromValue(int line, int column, String name);

    PolygonElement createNotation(int line, int column, String name, String value);

    PolygonElement createEntityList(int line, int column, String name);

    void replaceNode(StyleElement element, XmlAttribute attribute);

    PolygonElement createDocument(String name);

    PolygonElement createRange(String name, String value);

    LayerElement createCdataSection(int line, int column, String name);

    PointElement createDocumentFragment(int line, int column, String name, String value);

    StyleElement createTextNode(int line, int column, String name);

    StyleElement createNode(String name, String value, String extra);

    /**
     * Takes a RingElement, which this interface returns from insertBefore, insertNode and
     * appendChild.
     */
    void appendNode(RingElement ring, StyleElement element);

    LayerElement createNodeIterator(String name);

    @Deprecated
    XmlAttribute createLegacyAttribute(String name, String value, int type, XmlUserData userData);

    PolygonElement createProcessing(String name, String value, String extra);

    XmlAttribute createEntityNode(String name, String value);

    MultiGeometryElement createAttributeSection(int line, int column, String name, String value);

    RingElement insertBefore(StyleElement element, MultiGeometryElement geometry, String name);

    LineElement createRangeNode(int line, int column, String name);

    PointElement createCdata(int line, int column, String name);

    StyleElement createElementWithData(int line, int column, String name, XmlUserData userData);

    XmlAttribute createAttributeWithData(String name, String value, XmlUserData userData);

    /**
     * Takes XmlUserData for an existing StyleElement, whereas createNodeWithData and
     * createElementWithData take it when creating one.
     */
    void setNodeData(StyleElement element, XmlUserData userData);

    MultiGeometryElement createNotationNode(int line, int column, String name, String value, String extra);

    void importNode(XmlSource source, FeatureElement feature);

    XmlAttribute createElementFull(String name, String value, XmlNamespace namespace, XmlUserData userData);

    MultiGeometryElement createElement(String name);

    XmlAttribute createElementNs(String name, String value, XmlNamespace namespace);

    MultiGeometryElement createAttributeNode(String name, String value);

    StyleElement createTextNodeFull(int line, int column, String name, String value);

    StyleElement createProcessingInstruction(int line, int column, String name, String value, String extra);

    RingElement insertNode(StyleElement element);

    RingElement appendChild(StyleElement element, MultiGeometryElement geometry);

    PointElement createElementMapped(String name, Map<String, String> values);

    PointElement processingInstruction(String name, String value);
}
