/*
 * Enumerates the altitude references HAE and MSL, with an empty companion object.
 */
package talvator.OSPPRE

public enum class AltitudeReference {
  HAE,
  MSL,
  ;

  public companion object
}
