package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;

/**
 * A line string: a sequence of coordinates joined by straight segments.
 */
public class ND implements tr {

    private final Coordinate[] coords;

    public ND(Coordinate[] coords) {
        this.coords = coords;
    }

    /**
     * The coordinates, in order.
     */
    public Coordinate[] s2() {
        return coords;
    }

    @Override
    public Coordinate r2() {
        return coords.length == 0 ? null : coords[0];
    }
}
