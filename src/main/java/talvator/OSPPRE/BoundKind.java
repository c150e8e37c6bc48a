package talvator.OSPPRE;

/**
 * Location of a type use that a qualifier may apply to.
 */
public enum BoundKind {
    LOWER_BOUND,
    UPPER_BOUND,
    EXPLICIT_LOWER_BOUND,
    EXPLICIT_UPPER_BOUND,
    EXCEPTION_PARAMETER
}
