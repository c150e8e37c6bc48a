package talvator.OSPPRE;

/**
 * Marks a value that may be null.
 */
public @interface U7 {
}
