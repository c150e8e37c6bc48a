package talvator.OSPPRE;

/**
 * Unchecked error carrying a numeric code next to its message.
 */
public class CodedError extends RuntimeException {

    protected final int code;

    public CodedError(int code, String message) {
        super(message);
        this.code = code;
    }
}
