package talvator.OSPPRE;

/**
 * Thrown when an XML reader cannot be made.
 */
public class Zz extends Exception {

    public Zz(String message, Throwable cause) {
        super(message, cause);
    }
}
