/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package talvator.OSPPRE;

public final class Placeholder2 {}
