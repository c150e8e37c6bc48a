package talvator.OSPPRE;

/**
 * A line string: a sequence of coordinates joined by straight segments.
 */
public class ND implements tr {

    private final Lc[] coords;

    public ND(Lc[] coords) {
        this.coords = coords;
    }

    /**
     * The coordinates, in order.
     */
    public Lc[] s2() {
        return coords;
    }

    @Override
    public Lc r2() {
        return coords.length == 0 ? null : coords[0];
    }
}
