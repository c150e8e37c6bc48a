package talvator.OSPPRE;

/**
 * A dimension asked for does not exist.
 */
public class InvalidDimensionException extends Dap2Exception {

    public InvalidDimensionException(String message) {
        super(message);
    }
}
