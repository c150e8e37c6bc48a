/*
 * Declares an empty package-private interface carrying two marker annotations.
 */
package talvator.OSPPRE;

@ThreadSafeMarker
@ImmutableMarker
interface Marker2 { }
