/*
 * Wraps a raster so that each read hands a caller-supplied function a sampler around the requested
 * point and returns what that function computes, while the grid geometry comes from the wrapped
 * raster. The sampler takes offsets from the point and yields the fill value wherever the shifted
 * point lies outside the raster.
 */
package talvator.OSPPRE

class FilteredGrid<A, B> (
  private val raster: Raster<GridPoint<Int>, out A>,
  private val function: (((Int, Int) -> A)) -> B,
  private val fillValue: A
) : Raster<GridPoint<Int>, B>, GridSpec by raster {
  override fun contains(
    point: GridPoint<Int>
  ): Boolean = raster.contains(point)

  /**
   * filter by function - returns filtered raster
   */
  override fun valueAt(
    point: GridPoint<Int>
  ): B {
    return function.invoke(
      MaskedSampler(point, this, raster, fillValue)
    )
  }

  /**
   * Closing this grid also closes the wrapped raster.
   */
  override fun close() {
    raster.close()
  }

  private class MaskedSampler<V>(
    private val point: GridPoint<Int>,
    private val grid: FilteredGrid<V, *>,
    private val raster: Raster<GridPoint<Int>, out V>,
    private val fillValue: V
  ) : (Int, Int) -> V {
    override fun invoke(
      p1: Int,
      p2: Int
    ): V {
      val mq = point offsetBy GridPoint(p1, p2)
      return if (grid.contains(
          mq
        )
      ){
        raster.valueAt(mq)
      } else {
        fillValue
      }
    }
   }
}
