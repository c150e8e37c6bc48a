package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;

/**
 * Where shapes are drawn as points.
 */
public interface lU {

    /**
     * Draws the point, placed relative to the reference point.
     */
    void i(Coordinate point, Coordinate refPoint);
}
