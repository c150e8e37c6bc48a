/*
 * Empty public final class that declares no members at all.
 */
package talvator.OSPPRE;

public final class PlaceholderQ {
}
