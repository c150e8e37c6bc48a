package talvator.OSPPRE;

/**
 * Options for writing a value.
 */
public interface WriteOptions {
}
