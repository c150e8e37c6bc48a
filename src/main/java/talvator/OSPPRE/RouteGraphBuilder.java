package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.triangulate.ConformingDelaunayTriangulator;
import org.locationtech.jts.triangulate.Segment;

/**
 * Triangulates the vertices of a network so that its segments are edges of the triangles
 * (a conforming Delaunay triangulation); call the steps in the order they are declared.
 */
final class RouteGraphBuilder {

    private final ConformingDelaunayTriangulator triangulator;

    /**
     * @param vertices the VertexWrappers of the network
     * @param tolerance how near two vertices may lie and still count as two
     */
    RouteGraphBuilder(List vertices, double tolerance) {
        triangulator = new ConformingDelaunayTriangulator(vertices, tolerance);
    }

    /**
     * Sets the segments (ProcessingContexts) that must become edges, and their end vertices
     * (VertexWrappers).
     */
    void addEdges(List segments, List vertices) {
        List<Segment> constraints = new ArrayList<>();
        for (Object o : segments) {
            ProcessingContext segment = (ProcessingContext) o;
            constraints.add(new Segment(
                    segment.getStart().x, segment.getStart().y, 0,
                    segment.getEnd().x, segment.getEnd().y, 0));
        }
        triangulator.setConstraints(constraints, vertices);
    }

    /**
     * Triangulates all the vertices, segments apart.
     */
    void splitEdges() {
        triangulator.formInitialDelaunay();
    }

    /**
     * Splits the segments that are no edges yet, adding vertices, until every one is.
     */
    void buildGraph() {
        triangulator.enforceConstraints();
    }

    RouteGraph build() {
        return new RouteGraph(triangulator.getSubdivision());
    }
}
