/*
 * Wraps a raster so that each read returns a convolution: kernel weights are multiplied by the
 * neighbouring samples around the requested point and summed, and positions outside the raster
 * count as the fill value. Every valueAt recomputes the sum, and the other Raster members go
 * straight to the wrapped raster.
 */
package talvator.OSPPRE

class ConvolvedGrid(
  private val raster: Raster<GridPoint<Int>, Double>,
  private val fillValue: Double,
  private val kernel: Matrix,
  private val xOffset: Int,
  private val yOffset: Int
) : Raster<GridPoint<Int>, Double> by raster {
  override fun contains(
    point: GridPoint<Int>
  ): Boolean = raster.contains(point)

  /**
   * Raster Convolve - returns convolved raster
   */
  override fun valueAt(
    point: GridPoint<Int>
  ): Double {
    var acc: Double = 0.0
    val igen = MaskedSampler(point, this, raster, fillValue)
    // Subtracting the offsets centres the kernel: with a 5x5 kernel and offsets of 2, cell (0, 0)
    // samples the point shifted by (-2, -2).
    for (
    cell: Pair<Int, Int> in kernel.sqrSeq) acc += kernel[cell.first, cell.second] * igen(
      cell.first - xOffset,
      cell.second - yOffset)
    return acc
  }

  private class MaskedSampler(
    private val point: GridPoint<Int>,
    private val grid: ConvolvedGrid,
    private val raster: Raster<GridPoint<Int>, Double>,
    private val fillValue: Double
  ) : (Int, Int) -> Double {
    override fun invoke(
      p1: Int,
      p2: Int
    ): Double {
      val mq = point offsetBy GridPoint(p1, p2)
      return if(grid.contains(mq)){
        raster.valueAt(mq)
      } else {
        fillValue
      }
    }
  }

}
