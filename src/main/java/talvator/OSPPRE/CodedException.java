package talvator.OSPPRE;

/**
 * Error carrying a numeric code; the single-argument form uses code 2.
 */
public class CodedException extends CodedError {

    /**
     * Shorthand for the two-argument form with code 2.
     */
    public CodedException(String message) {
        super(2, message);
    }

    public CodedException(int code, String message) {
        super(code, message);
    }
}
