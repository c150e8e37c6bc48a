package talvator.OSPPRE;

/**
 * A record read from text.
 */
public interface tr {
}
