/*
 * Composes shapes: part count, part access, coordinates and bounds are all answered from the child
 * list, in list order.
 */
package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A shape made of other shapes.
 */
public class GroupNode extends ShapeNode {

    private final List<ShapeNode> children;

    /**
     * Keeps the list itself, not a copy, so later changes to it show through every method.
     */
    public GroupNode(List<ShapeNode> children) {
        this.children = children;
    }

    public int getChildCount() {
        return children.size();
    }

    public ShapeNode getChild(int i) {
        return children.get(i);
    }

    @Override
    public int partCount() {
        return getChildCount();
    }

    @Override
    public ShapeNode partAt(int i) {
        return getChild(i);
    }

    @Override
    public Coordinate[] getCoordinates() {
        // Concatenates each child's coordinates in child order; a point shared by two children
        // appears once for each.
        List<Coordinate> points = new ArrayList<>();
        for (ShapeNode child : children) {
            points.addAll(Arrays.asList(child.getCoordinates()));
        }
        return points.toArray(new Coordinate[0]);
    }

    /**
     * The box holding every child's box, or null for a group without children.
     */
    @Override
    public BoundingBox getBounds() {
        // Null boxes at the start are passed over until some child has a box, and later null boxes
        // are skipped; for example, boxes (0,0)-(2,1) and (1,-1)-(3,0) merge into (0,-1)-(3,1).
        BoundingBox bounds = null;
        for (ShapeNode child : children) {
            BoundingBox b = child.getBounds();
            if (bounds == null) {
                bounds = b;
            } else if (b != null) {
                bounds = new BoundingBox(
                        new Coordinate(Math.min(bounds.getMinX(), b.getMinX()), Math.min(bounds.getMinY(), b.getMinY())),
                        new Coordinate(Math.max(bounds.getMaxX(), b.getMaxX()), Math.max(bounds.getMaxY(), b.getMaxY())));
            }
        }
        return bounds;
    }
}
