/*
 * Public final class with no fields, methods or declared constructors.
 */
package talvator.OSPPRE;

public final class PlaceholderS {
}
