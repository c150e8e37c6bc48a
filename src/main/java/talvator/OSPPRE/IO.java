package talvator.OSPPRE;

/**
 * Thrown when a homogeneous point lies at infinity and so has no plane coordinates.
 */
public class IO extends Exception {

    private static final long serialVersionUID = 1L;

    public IO(String message) {
        super(message);
    }
}
