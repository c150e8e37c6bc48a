package talvator.OSPPRE;

/**
 * A variable is not well formed.
 */
public class K3 extends Dap2Exception {

    public K3(String message) {
        super(message);
    }
}
