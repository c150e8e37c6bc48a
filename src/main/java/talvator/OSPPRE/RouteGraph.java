package talvator.OSPPRE;

import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.triangulate.quadedge.QuadEdgeSubdivision;

/**
 * A network of vertices joined into triangles.
 */
public class RouteGraph {

    private final QuadEdgeSubdivision subdivision;

    RouteGraph(QuadEdgeSubdivision subdivision) {
        this.subdivision = subdivision;
    }

    /**
     * The network's edges, each a line between two neighbouring vertices.
     */
    public ShapeNode findRoute(PointPrinter point) {
        return JtsShapes.toShape(subdivision.getEdges(new GeometryFactory()));
    }

    /**
     * The network's triangles, each a ring through three neighbouring vertices.
     */
    public ShapeNode findShortestRoute(PointPrinter point) {
        return JtsShapes.toShape(subdivision.getTriangles(new GeometryFactory()));
    }
}
