package talvator.OSPPRE;

/**
 * Thrown when a line of text cannot be parsed into a shape.
 */
public class RecordParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public RecordParseException(String message) {
        super(message);
    }
}
