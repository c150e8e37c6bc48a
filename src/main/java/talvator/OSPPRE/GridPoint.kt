package talvator.OSPPRE

/**
 * Generic grid point for easy implementation of Raster convolution
 */
data class GridPoint<A> (
  val x: A,
  val y: A
) {
  /**
   * This prints "GPoint" instead of the class name used by the default data class output.
   */
  override fun toString(): String {
    return "GPoint(x=$x, y=$y)"
  }
}
