package talvator.OSPPRE;

/**
 * Thrown when a DAP response does not follow its grammar.
 */
public class DapParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public DapParseException(String message) {
        super(message);
    }
}
