package talvator.OSPPRE;

/**
 * A session centred on a point.
 */
public interface Session {
}
