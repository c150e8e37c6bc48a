/*
 * Declares an empty final class with no members beyond its implicit constructor.
 */
package talvator.OSPPRE;

final public class ReservedHolder{
}
