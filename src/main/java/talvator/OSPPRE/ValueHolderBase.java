package talvator.OSPPRE;

/**
 * Base of the classes that hold one value.
 */
public abstract class ValueHolderBase {
}
