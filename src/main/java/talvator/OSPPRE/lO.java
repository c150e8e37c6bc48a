package talvator.OSPPRE;

/**
 * A path of coordinates read by index.
 */
public interface lO {

    /**
     * The coordinate at the index.
     */
    Lc a(int index);
}
