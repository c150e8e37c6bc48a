package talvator.OSPPRE;

/**
 * Type marker with the emulated and serializable flags.
 */
public @interface pt {
    boolean emulated() default false;
    boolean serializable() default false;
}
