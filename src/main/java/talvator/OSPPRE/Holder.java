/*
 * Declares an empty final class that no other class can extend.
 */
package talvator.OSPPRE;

public final class Holder {}
