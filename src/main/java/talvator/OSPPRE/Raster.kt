package talvator.OSPPRE

/**
 * An [IndexedRaster] placed on the earth by its [GridSpec].
 */
interface Raster<A, out C> : IndexedRaster<A, C>, GridSpec {
    override val width: Int
        get() = cols()

    override val height: Int
        get() = rows()
}
