package talvator.OSPPRE;

/**
 * When a qualifier holds for a value.
 */
public enum NullabilityWhen {
    ALWAYS,
    UNKNOWN,
    NEVER
}
