package talvator.OSPPRE

import kotlin.math.min

/**
 * Splits a raster into tiles for writing.
 */
object TileMath {
    /**
     * The window of tile ([tileX], [tileY]) of [tileWidth] by [tileHeight] cells, clipped to the
     * raster: its (width, height) and its cells, row by row.
     */
    fun computeTileWindows(
        tileWidth: Int,
        tileHeight: Int,
        raster: IndexedRaster<*, *>,
        tileX: Int,
        tileY: Int
    ): Pair<Pair<Int, Int>, List<GridPoint<Int>>> {
        val startX = tileX * tileWidth
        val startY = tileY * tileHeight
        val width = min(tileWidth, raster.width - startX)
        val height = min(tileHeight, raster.height - startY)
        val cells = (0 until height).flatMap { y -> (0 until width).map { x -> GridPoint(startX + x, startY + y) } }
        return (width to height) to cells
    }
}
