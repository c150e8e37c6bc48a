/*
 * Declares an empty final class with no members.
 */
package talvator.OSPPRE;

public final class Constants3 {
}
