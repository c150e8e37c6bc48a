package talvator.OSPPRE;

/**
 * A variable is not well formed.
 */
public class BadSemanticsException extends Dap2Exception {

    public BadSemanticsException(String message) {
        super(message);
    }
}
