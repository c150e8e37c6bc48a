package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.LineSegment;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;

/**
 * Finds the points of a geometry closest to a reference point and passes
 * each of them, together with the reference point, to a result collector.
 */
public class ShapeRenderer {


    /**
     * Handles a geometry of any kind.
     * @param root the geometry
     * @param refPoint reference point
     * @param canvas the collector of the results
     */
    public static void render(Geometry root, Coordinate refPoint, ClosestPointCollector canvas) {
        if (root instanceof LineString) {
            renderLines((LineString) root, refPoint, canvas);
        } else if (root instanceof Polygon) {
            renderPolygon((Polygon) root, refPoint, canvas);
        } else if (root instanceof GeometryCollection) {
            GeometryCollection x = (GeometryCollection) root;
            for (int i = 0; i < x.getNumGeometries(); i++) {
                // Recursion reaches nested collections at any depth.
                render(x.getGeometryN(i), refPoint, canvas);
            }
        } else {
            // Any other geometry hands getCoordinate() straight to the collector.
            canvas.collect(root.getCoordinate(), refPoint);
        }
    }


    /**
     * Handles a single segment.
     * @param segment the segment
     * @param refPoint reference point
     * @param canvas the collector of the results
     */
    public static void renderPoint(LineSegment segment, Coordinate refPoint, ClosestPointCollector canvas) {
        Coordinate closestPoint = segment.closestPoint(refPoint);
        canvas.collect(closestPoint, refPoint);

    }


    /**
     * Handles each segment of a line.
     * @param ls the line
     * @param refPoint reference point
     * @param canvas the collector of the results
     */
    public static void renderLines(LineString ls, Coordinate refPoint,	ClosestPointCollector canvas) {

        Coordinate[] coords = ls.getCoordinates();
        // One LineSegment is reused, and its end points are reset through setCoordinates for each segment.
        LineSegment temp =  new LineSegment();
        // n coordinates give n - 1 results. Fewer than two give none.
        for(int x=0; x<coords.length-1;x++){
            Coordinate gx = coords[x];
            Coordinate gy = coords[x+1];
            temp.setCoordinates(gx,gy);
            Coordinate closestPoint = temp.closestPoint(refPoint);
            canvas.collect(closestPoint, refPoint);
        }
    }

    /**
     * Handles the exterior ring and every interior ring of a polygon.
     * @param poly the polygon
     * @param refPoint reference point
     * @param canvas the collector of the results
     */
    public static void renderPolygon(Polygon poly, Coordinate refPoint, ClosestPointCollector canvas) {
        LineString shl = poly.getExteriorRing();
        renderLines(shl,refPoint,canvas);

        // Interior rings are handled after the exterior ring, in index order.
        for (int h=0; h<poly.getNumInteriorRing(); h++) {
            LineString shl1 = poly.getInteriorRingN(h);
            renderLines(shl1,refPoint,canvas);
        }
    }

}
