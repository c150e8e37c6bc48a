/*
 * Translates between the program's shape nodes and JTS geometries in both directions, so geometric
 * work can be done in JTS and the result brought back. toGeometry dispatches on the node type and
 * recurses through partAt for any other node. toShape dispatches on the JTS class and recurses
 * through the parts of a collection. Both copy points one at a time through the private coordinate
 * helpers. The two directions are not exact inverses: a ring goes out as a polygon and comes back
 * as a polygon without holes.
 */
package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

/**
 * Converts shapes to JTS geometries and back, for the operations JTS does on them.
 */
final class JtsShapes {

    /**
     * A default factory, with floating precision and SRID 0, shared by every conversion.
     */
    private static final GeometryFactory FACTORY = new GeometryFactory();

    private JtsShapes() {
    }

    /**
     * The shape as a JTS geometry; a ring is taken as the area it closes.
     */
    static Geometry toGeometry(ShapeNode shape) {
        if (shape instanceof PointNode) {
            // Only the first coordinate is used, and any others are dropped.
            return FACTORY.createPoint(toJts(shape.getCoordinates()[0]));
        }
        if (shape instanceof RingNode) {
            // The ring becomes a polygon without holes, so JTS rejects it unless it is closed and
            // has at least four points.
            return FACTORY.createPolygon(toJts(shape.getCoordinates()));
        }
        if (shape instanceof LineNode) {
            return FACTORY.createLineString(toJts(shape.getCoordinates()));
        }
        if (shape instanceof PolygonNode) {
            PolygonNode polygon = (PolygonNode) shape;
            LinearRing[] holes = new LinearRing[polygon.getHoles().size()];
            for (int i = 0; i < holes.length; i++) {
                holes[i] = FACTORY.createLinearRing(toJts(polygon.getHoles().get(i).getCoordinates()));
            }
            return FACTORY.createPolygon(
                    FACTORY.createLinearRing(toJts(polygon.getShell().getCoordinates())), holes);
        }
        // Any other node is treated as a group. buildGeometry picks the narrowest type: three
        // points give a MultiPoint, a single part comes back as itself, and no parts give an empty
        // collection.
        List<Geometry> parts = new ArrayList<>();
        for (int i = 0; i < shape.partCount(); i++) {
            parts.add(toGeometry(shape.partAt(i)));
        }
        return FACTORY.buildGeometry(parts);
    }

    /**
     * The JTS geometry as a shape; an empty geometry gives an empty group.
     */
    static ShapeNode toShape(Geometry geometry) {
        // Tested first so that an empty point, which has no coordinate, never reaches the point
        // case.
        if (geometry.isEmpty()) {
            return new GroupNode(new ArrayList<>());
        }
        if (geometry instanceof Point) {
            return new PointNode(toShape(geometry.getCoordinate()));
        }
        // LinearRing extends LineString in JTS, so this test has to come before the line test, or
        // rings would turn into lines.
        if (geometry instanceof LinearRing) {
            return new RingNode(toShape(geometry.getCoordinates()));
        }
        if (geometry instanceof LineString) {
            return new LineNode(toShape(geometry.getCoordinates()));
        }
        if (geometry instanceof Polygon) {
            Polygon polygon = (Polygon) geometry;
            List<RingNode> holes = new ArrayList<>();
            for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
                holes.add(new RingNode(toShape(polygon.getInteriorRingN(i).getCoordinates())));
            }
            return new PolygonNode(new RingNode(toShape(polygon.getExteriorRing().getCoordinates())),
                    holes);
        }
        // Whatever remains is cast to a collection; JTS multi-geometries extend
        // GeometryCollection, so they come back as groups.
        GeometryCollection collection = (GeometryCollection) geometry;
        List<ShapeNode> parts = new ArrayList<>();
        for (int i = 0; i < collection.getNumGeometries(); i++) {
            parts.add(toShape(collection.getGeometryN(i)));
        }
        return new GroupNode(parts);
    }

    /**
     * Only x and y are copied, so a z value is lost in either direction.
     */
    private static org.locationtech.jts.geom.Coordinate toJts(Coordinate c) {
        return new org.locationtech.jts.geom.Coordinate(c.x, c.y);
    }

    private static org.locationtech.jts.geom.Coordinate[] toJts(Coordinate[] points) {
        org.locationtech.jts.geom.Coordinate[] result = new org.locationtech.jts.geom.Coordinate[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = toJts(points[i]);
        }
        return result;
    }

    private static Coordinate toShape(org.locationtech.jts.geom.Coordinate c) {
        return new Coordinate(c.x, c.y);
    }

    private static Coordinate[] toShape(org.locationtech.jts.geom.Coordinate[] points) {
        Coordinate[] result = new Coordinate[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = toShape(points[i]);
        }
        return result;
    }
}
