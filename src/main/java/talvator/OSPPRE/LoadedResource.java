package talvator.OSPPRE;

/**
 * A resource that a {@link ProtocolHandler} opened.
 */
public interface LoadedResource {
}
