/*
 * Declares an empty final class that has no fields or methods of its own.
 */
package talvator.OSPPRE;

public final class EmptyHolder2 {
}
