package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.locationtech.jts.algorithm.PointLocator;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.operation.overlay.OverlayOp;

/**
 * Overlays two shapes.
 */
public class GeometryBlend {

    private static final PointLocator LOCATOR = new PointLocator();

    private final Geometry[] inputs;
    private final Geometry linesAndAreas;
    private final Index index = new Index();

    /**
     * The overlay of the shapes by the operation, with the inputs' points labelled by which inputs
     * cover them.
     */
    public GeometryBlend(ShapeNode first, ShapeNode second, int operation) {
        inputs = new Geometry[] {JtsShapes.toGeometry(first), JtsShapes.toGeometry(second)};
        Geometry result = OverlayOp.overlayOp(inputs[0], inputs[1], operation);
        List<Geometry> parts = new ArrayList<>();
        addLinesAndAreas(result, parts);
        linesAndAreas = result.getFactory().buildGeometry(parts);
        Set<Coordinate> seen = new HashSet<>();
        addEntries(inputs[0], seen);
        addEntries(inputs[1], seen);
    }

    /**
     * The overlay of the shapes; operation 1 is their intersection, 2 their union, 3 the first
     * less the second and 4 their symmetric difference.
     */
    public static ShapeNode overlay(ShapeNode first, ShapeNode second, int operation) {
        return JtsShapes.toShape(OverlayOp.overlayOp(
                JtsShapes.toGeometry(first), JtsShapes.toGeometry(second), operation));
    }

    /**
     * Whether points covered as the kind tells (1 the first input, 2 the second, 3 both) are in the
     * result of the operation.
     */
    public static boolean isKind(int kind, int operation) {
        switch (operation) {
            case 1:
                return kind == 3;
            case 2:
                return kind != 0;
            case 3:
                return kind == 1;
            case 4:
                return kind == 1 || kind == 2;
            default:
                return false;
        }
    }

    public Index getIndex() {
        return index;
    }

    /**
     * Whether the result's lines or areas cover the point.
     */
    public boolean contains(Coordinate coordinate) {
        return LOCATOR.intersects(toJts(coordinate), linesAndAreas);
    }

    private static void addLinesAndAreas(Geometry geometry, List<Geometry> parts) {
        if (geometry instanceof GeometryCollection) {
            for (int i = 0; i < geometry.getNumGeometries(); i++) {
                addLinesAndAreas(geometry.getGeometryN(i), parts);
            }
        } else if (!(geometry instanceof Point)) {
            parts.add(geometry);
        }
    }

    private void addEntries(Geometry geometry, Set<Coordinate> seen) {
        if (geometry instanceof GeometryCollection) {
            for (int i = 0; i < geometry.getNumGeometries(); i++) {
                addEntries(geometry.getGeometryN(i), seen);
            }
            return;
        }
        GraphEntry.Part owner = new GraphEntry.Part(geometry.getDimension());
        for (org.locationtech.jts.geom.Coordinate c : geometry.getCoordinates()) {
            Coordinate point = new Coordinate(c.x, c.y);
            int kind = 0;
            for (int i = 0; i < inputs.length; i++) {
                if (LOCATOR.intersects(c, inputs[i])) {
                    kind |= 1 << i;
                }
            }
            boolean hidden = owner.getLevel() > 0 && LOCATOR.intersects(c, linesAndAreas);
            index.entries.add(new GraphEntry(point, owner, kind, !seen.add(point), hidden));
        }
    }

    private static org.locationtech.jts.geom.Coordinate toJts(Coordinate c) {
        return new org.locationtech.jts.geom.Coordinate(c.x, c.y);
    }

    /**
     * The labelled points of the overlay's inputs, in input order.
     */
    public static class Index {

        private final List<GraphEntry> entries = new ArrayList<>();

        public Collection<GraphEntry> getEntries() {
            return entries;
        }
    }
}
