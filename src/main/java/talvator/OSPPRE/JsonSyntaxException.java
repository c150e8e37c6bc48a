package talvator.OSPPRE;

/**
 * Text that is not well-formed JSON, or not of the shape asked for.
 */
public class JsonSyntaxException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public JsonSyntaxException(Throwable cause) {
        super(cause);
    }
}
