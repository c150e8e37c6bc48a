package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;

/**
 * A record read from text; the shape code also reads it as a geometry whose first coordinate
 * r2() gives.
 */
public interface tr {

    /**
     * The first coordinate of the geometry, or null when it is empty.
     */
    Coordinate r2();
}
