package talvator.OSPPRE;

/**
 * Unit of a Precision qualifier.
 */
public enum PrecisionUnit {
    one
}
