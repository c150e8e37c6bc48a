package talvator.OSPPRE;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A node of a dataset's tree of variables: its name and its parent. cloneDAG copies a node so that nodes
 * shared in the tree stay shared in the copy.
 */
public class DAPNode implements Cloneable {

    /**
     * While a tree is copied, each node copied so far and its copy.
     */
    public static class CloneMap {
        final Map<DAPNode, DAPNode> nodes = new IdentityHashMap<>();
    }

    /** The name as a request writes it, with %XX escapes. */
    private String name;
    private DAPNode parent;

    public DAPNode() {
    }

    public DAPNode(String name) {
        this.name = name;
    }

    /**
     * The name with its %XX escapes, or null.
     */
    public String getEncodedName() {
        return name;
    }

    /**
     * The name with its %XX escapes decoded.
     */
    public String getClearName() {
        return name == null ? null
                : URLDecoder.decode(name.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /**
     * Sets the name, with its %XX escapes.
     */
    public void setEncodedName(String name) {
        this.name = name;
    }

    /**
     * The node holding this one, or null.
     */
    public DAPNode getParent() {
        return parent;
    }

    /**
     * Sets the node holding this one.
     */
    public void setParent(DAPNode parent) {
        this.parent = parent;
    }

    /**
     * A shallow copy, recorded in the map; its parent is the parent's copy when the parent is
     * copied too.
     */
    public DAPNode cloneDAG(CloneMap map) throws CloneNotSupportedException {
        DAPNode node = (DAPNode) clone();
        map.nodes.put(this, node);
        DAPNode parentCopy = map.nodes.get(parent);
        if (parentCopy != null) {
            node.parent = parentCopy;
        }
        return node;
    }

    /**
     * The copy of the node in the map, made now if the node has none yet.
     */
    public static DAPNode cloneDAG(CloneMap map, DAPNode node) throws CloneNotSupportedException {
        DAPNode copy = map.nodes.get(node);
        return copy != null ? copy : node.cloneDAG(map);
    }
}
