package talvator.OSPPRE;

/**
 * Base of the listener interfaces.
 */
public interface ListenerBase {
}
