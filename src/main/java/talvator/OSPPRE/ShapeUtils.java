package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers on shapes.
 */
final class ShapeUtils {

    private ShapeUtils() {
    }

    /**
     * Every line of the shape: its lines, rings and the rings of its polygons.
     */
    static List<Polyline> segmentsOf(ShapeNode shape) {
        List<Polyline> lines = new ArrayList<>();
        addLines(shape, lines);
        return lines;
    }

    private static void addLines(ShapeNode shape, List<Polyline> lines) {
        if (shape instanceof LineNode) {
            lines.add((LineNode) shape);
        } else if (shape instanceof PolygonNode) {
            lines.add(((PolygonNode) shape).getShell());
            lines.addAll(((PolygonNode) shape).getHoles());
        } else if (shape instanceof GroupNode) {
            for (int i = 0; i < shape.partCount(); i++) {
                addLines(shape.partAt(i), lines);
            }
        }
    }
}
