package talvator.OSPPRE;

/**
 * Thrown when a search finds a node deeper than the number of states seen, which means the path
 * to it runs in a cycle.
 */
public class CycleDetectedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CycleDetectedException() {
    }
}
