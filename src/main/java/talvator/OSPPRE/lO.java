package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;

/**
 * A path of coordinates read by index.
 */
public interface lO {

    /**
     * The coordinate at the index.
     */
    Coordinate a(int index);
}
