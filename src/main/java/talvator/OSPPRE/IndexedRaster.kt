package talvator.OSPPRE

/**
 * Values looked up by point over a grid of [width] by [height] cells.
 */
interface IndexedRaster<A, out C> {
    val width: Int

    val height: Int

    operator fun contains(point: A): Boolean

    /** The value at [point]; only asked of points the raster contains. */
    fun valueAt(point: A): C

    /** Releases what the raster holds open. */
    fun close()
}
