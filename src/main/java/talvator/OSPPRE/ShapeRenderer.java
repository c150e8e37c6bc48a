package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;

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
    public static void render(tr root, Coordinate refPoint, lU canvas) {
        if (root instanceof ND) {
            renderLines((ND) root, refPoint, canvas);
        } else if (root instanceof KU) {
            renderPolygon((KU) root, refPoint, canvas);
        } else if (root instanceof ur) {
            ur x = (ur) root;
            for (int i = 0; i < x.A2(); i++) {
                // Recursion reaches nested collections at any depth.
                render(x.w2(i), refPoint, canvas);
            }
        } else {
            // Any other geometry hands r2() straight to the collector.
            canvas.i(root.r2(), refPoint);
        }
    }


    /**
     * Handles a single segment.
     * @param poly the segment
     * @param refPoint reference point
     * @param canvas the collector of the results
     */
    public static void renderPoint(ID poly, Coordinate refPoint, lU canvas) {
        Coordinate centroid = poly.b(refPoint);
        canvas.i(centroid, refPoint);

    }


    /**
     * Handles each segment of a line.
     * @param ls the line
     * @param refPoint reference point
     * @param canvas the collector of the results
     */
    public static void renderLines(ND ls, Coordinate refPoint,	lU canvas) {

        Coordinate[] coords = ls.s2();
        // One ID is reused, and its end points are reset through g1 for each segment.
        ID temp =  new ID();
        // n coordinates give n - 1 results. Fewer than two give none.
        for(int x=0; x<coords.length-1;x++){
            Coordinate gx = coords[x];
            Coordinate gy = coords[x+1];
            temp.g1(gx,gy);
            Coordinate centroid = temp.b(refPoint);
            canvas.i(centroid, refPoint);
        }
    }

    /**
     * Handles the exterior ring and every interior ring of a polygon.
     * @param poly the polygon
     * @param refPoint reference point
     * @param canvas the collector of the results
     */
    public static void renderPolygon(KU poly, Coordinate refPoint, lU canvas) {
        ND shl = poly.h3();
        renderLines(shl,refPoint,canvas);

        // Interior rings are handled after the exterior ring, in index order.
        for (int h=0; h<poly.j3(); h++) {
            ND shl1 = poly.i3(h);
            renderLines(shl1,refPoint,canvas);
        }
    }

}
