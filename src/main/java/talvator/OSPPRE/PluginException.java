package talvator.OSPPRE;

/**
 * Thrown when visiting an element fails.
 */
public class PluginException extends Exception {

    private static final long serialVersionUID = 1L;

    public PluginException(String message) {
        super(message);
    }
}
