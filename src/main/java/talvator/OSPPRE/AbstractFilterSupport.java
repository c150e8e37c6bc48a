/*
 * Declares an empty package-private abstract class carrying two marker annotations.
 */
package talvator.OSPPRE;

@GwtCompatibleMarker
@RetentionMarker(emulated = true)
abstract class AbstractFilterSupport {
}
