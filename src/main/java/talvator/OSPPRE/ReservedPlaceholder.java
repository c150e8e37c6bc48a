/*
 * Declares an empty final class that cannot be subclassed and has no members.
 */
package talvator.OSPPRE;

public final class ReservedPlaceholder{
}
