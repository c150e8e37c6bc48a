package talvator.OSPPRE;

/**
 * A dimension asked for does not exist.
 */
public class oz extends Dap2Exception {

    public oz(String message) {
        super(message);
    }
}
