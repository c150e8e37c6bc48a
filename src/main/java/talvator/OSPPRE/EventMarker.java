/*
 * Declares an empty interface with no members, carrying only the two marker annotations below.
 */
package talvator.OSPPRE;

@TypeMarker
@ElementMarker
interface EventMarker {}
