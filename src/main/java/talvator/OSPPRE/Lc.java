package talvator.OSPPRE;

/**
 * A coordinate; the short name under which the segment code uses {@link Coordinate}.
 */
public class Lc extends Coordinate {

    public Lc(Coordinate c) {
        super(c);
    }

    /**
     * Tells whether both ordinates equal those of the other coordinate.
     */
    public boolean j(Coordinate other) {
        return x == other.x && y == other.y;
    }
}
