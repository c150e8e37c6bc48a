package talvator.OSPPRE;

/**
 * Thrown when remote data cannot be read.
 */
public class DataException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataException(String message) {
        super(message);
    }
}
