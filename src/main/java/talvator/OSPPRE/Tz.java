package talvator.OSPPRE;

/**
 * Method marker.
 */
public @interface Tz {
}
