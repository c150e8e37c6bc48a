package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;

/**
 * Where shapes are drawn as points.
 */
public interface ClosestPointCollector {

    /**
     * Draws the point, placed relative to the reference point.
     */
    void collect(Coordinate point, Coordinate refPoint);
}
