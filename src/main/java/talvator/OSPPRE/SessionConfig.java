package talvator.OSPPRE;

/**
 * The settings of a session; the default ones when built without arguments.
 */
public class SessionConfig {

    public SessionConfig() {
    }
}
