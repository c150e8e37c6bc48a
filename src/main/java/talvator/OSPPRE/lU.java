package talvator.OSPPRE;

/**
 * Where shapes are drawn as points.
 */
public interface lU {

    /**
     * Draws the point, placed relative to the reference point.
     */
    void i(Lc point, Lc refPoint);
}
