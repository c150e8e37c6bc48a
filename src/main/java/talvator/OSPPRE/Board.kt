/*
 * Grid of cells read by coordinates and filled lazily from a band.
 */
package talvator.OSPPRE

interface Board<out C> {
    fun fill(value: LazyValue<GdalBand>)

    fun at(x: Int, y: Int): C

    fun clear()

    fun atPoint(point: GridPoint<Int>): C = at(point.x, point.y)
}
