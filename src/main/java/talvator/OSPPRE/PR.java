package talvator.OSPPRE;

/**
 * Thrown when the text of a record cannot be parsed.
 */
public class PR extends Exception {

    private static final long serialVersionUID = 1L;

    public PR(String message) {
        super(message);
    }
}
