/*
 * A final class with an empty body: it declares no fields, methods or constructors of its own.
 */
package talvator.OSPPRE;

public final class StaticUtils {}
