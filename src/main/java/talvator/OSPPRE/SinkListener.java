package talvator.OSPPRE;

/**
 * Listener that a {@link Sink2} tells of its changes.
 */
public interface SinkListener {
}
