package talvator.OSPPRE;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a java.awt outline into the shape of its closed rings.
 */
final class OutlineConverter {

    /**
     * java.awt's y grows downwards, a shape's upwards.
     */
    private static final AffineTransform INVERT_Y = AffineTransform.getScaleInstance(1, -1);

    private OutlineConverter() {
    }

    /**
     * The outline's rings, its curves flattened to lines no farther than flatness from them, made
     * into one shape by the creator.
     */
    static ShapeNode toShape(Shape outline, double flatness, ShapeCreator shapeCreator) {
        List<ShapeNode> rings = new ArrayList<>();
        List<Coordinate> ring = new ArrayList<>();
        double[] coords = new double[6];
        for (PathIterator it = outline.getPathIterator(INVERT_Y, flatness); !it.isDone(); it.next()) {
            int segment = it.currentSegment(coords);
            if (segment == PathIterator.SEG_MOVETO) {
                addRing(ring, rings);
                ring = new ArrayList<>();
            }
            if (segment == PathIterator.SEG_CLOSE) {
                addRing(ring, rings);
                ring = new ArrayList<>();
            } else {
                ring.add(new Coordinate(coords[0], coords[1]));
            }
        }
        addRing(ring, rings);
        return shapeCreator.combine(rings);
    }

    /**
     * Closes the points into a ring and adds it; fewer than three points make no ring.
     */
    private static void addRing(List<Coordinate> points, List<ShapeNode> rings) {
        if (points.size() < 3) {
            return;
        }
        if (!points.get(0).equals(points.get(points.size() - 1))) {
            points.add(new Coordinate(points.get(0)));
        }
        rings.add(new RingNode(points.toArray(new Coordinate[0])));
    }
}
