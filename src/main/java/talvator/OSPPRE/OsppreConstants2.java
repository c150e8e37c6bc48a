/*
 * A final class with no members; it can be instantiated but never extended.
 */
package talvator.OSPPRE;

public final class OsppreConstants2 {
}
