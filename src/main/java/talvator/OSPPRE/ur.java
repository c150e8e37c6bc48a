package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;

/**
 * A collection of geometries.
 */
public class ur implements tr {

    private final tr[] parts;

    public ur(tr[] parts) {
        this.parts = parts;
    }

    /**
     * The number of geometries.
     */
    public int A2() {
        return parts.length;
    }

    /**
     * The geometry at the index.
     */
    public tr w2(int index) {
        return parts[index];
    }

    @Override
    public Coordinate r2() {
        return parts.length == 0 ? null : parts[0].r2();
    }
}
