package talvator.OSPPRE;

/**
 * The result of hashing: base of {@link HashCode}.
 */
public abstract class cu {
}
