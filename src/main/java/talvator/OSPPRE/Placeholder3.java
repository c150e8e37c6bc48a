package talvator.OSPPRE;

/**
 * Empty final class.
 */
public final class Placeholder3 {}
