/*
 * Takes the center of the root node's bounds as a target and walks the PointNode and GroupNode
 * tree depth-first, keeping the point closest to that target. Nodes of other types are skipped. If
 * the tree has no PointNode, the result stays null.
 */
package talvator.OSPPRE;

public class NearestPointFinder {

    private double minDistance = Double.MAX_VALUE;
    private Coordinate target;
    private Coordinate nearest = null;

    public NearestPointFinder(ShapeNode rootNode) {
        target = rootNode.getBounds().getCenter();
        search(rootNode);
    }

    private void considerCandidate(Coordinate point) {
        double d = point.distanceTo(target);
        // The strict comparison keeps the first point found in depth-first order when two points
        // are equally close.
        if (d < minDistance) {
            nearest = new Coordinate(point);
            minDistance = d;
        }
    }

    private void search(ShapeNode node) {
        if (node instanceof PointNode) {
            considerCandidate(node.getCenter());
        } else if (node instanceof GroupNode) {
            GroupNode gnode = (GroupNode)node;
            for (int i = 0; i < gnode.getChildCount(); i++) {
                search(gnode.getChild(i));
            }
        }
    }

    /**
     * Builds a finder, which runs the whole search in its constructor, and returns the point it
     * found.
     */
    public static Coordinate nearestPoint(ShapeNode shape) {
        NearestPointFinder finder = new NearestPointFinder(shape);
        return finder.getNearest();
    }

    public Coordinate getNearest() {
        return nearest;
    }

}
