package talvator.OSPPRE;

/**
 * Marks a method whose result may be ignored.
 */
public @interface k7 {
}
