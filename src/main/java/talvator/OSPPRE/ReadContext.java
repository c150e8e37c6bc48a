package talvator.OSPPRE;

/**
 * What a reader of remote data knows about the server it reads from.
 */
public interface ReadContext {
}
