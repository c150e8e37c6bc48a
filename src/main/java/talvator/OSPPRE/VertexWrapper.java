package talvator.OSPPRE;

import org.locationtech.jts.triangulate.ConstraintVertex;

/**
 * A vertex of the network the triangulation runs over.
 */
class VertexWrapper extends ConstraintVertex {

    VertexWrapper(Coordinate c) {
        super(new org.locationtech.jts.geom.Coordinate(c.x, c.y));
    }
}
