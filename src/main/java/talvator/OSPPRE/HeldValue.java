package talvator.OSPPRE;

/**
 * A value that a {@link ValueHolder} holds.
 */
public interface HeldValue {
}
