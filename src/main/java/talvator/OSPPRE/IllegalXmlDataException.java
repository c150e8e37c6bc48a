package talvator.OSPPRE;

/**
 * Thrown when data is not legal for the XML construct it is given to.
 */
public class IllegalXmlDataException extends IllegalArgumentException {

    private static final long serialVersionUID = 1L;

    public IllegalXmlDataException(String data, String construct, String reason) {
        super("The data \"" + data + "\" is not legal for a " + construct + ": " + reason + ".");
    }
}
