/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses. */
package org.geotools.coverage.grid.io.imageio;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** Writes an image metadata tree as indented text. */
public class IIOMetadataDumper {
    private final String metadata;

    public IIOMetadataDumper(Node root) {
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        metadata = sb.toString();
    }

    private static void dump(Node node, int level, StringBuilder sb) {
        sb.append("  ".repeat(level)).append('<').append(node.getNodeName());
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; attributes != null && i < attributes.getLength(); i++)
            sb.append(' ').append(attributes.item(i).getNodeName()).append("=\"").append(attributes.item(i).getNodeValue()).append('"');
        sb.append(">\n");
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            dump(child, level + 1, sb);
    }

    public String getMetadata() {
        return metadata;
    }
}
