package talvator.OSPPRE;

import org.locationtech.jts.geom.Coordinate;

/**
 * A polygon: an outer ring and any number of holes, each a closed line string.
 */
public class KU implements tr {

    private final ND shell;
    private final ND[] holes;

    public KU(ND shell, ND[] holes) {
        this.shell = shell;
        this.holes = holes;
    }

    /**
     * The outer ring.
     */
    public ND h3() {
        return shell;
    }

    /**
     * The number of holes.
     */
    public int j3() {
        return holes.length;
    }

    /**
     * The hole at the index.
     */
    public ND i3(int index) {
        return holes[index];
    }

    @Override
    public Coordinate r2() {
        return shell.r2();
    }
}
