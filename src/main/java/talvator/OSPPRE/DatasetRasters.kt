package talvator.OSPPRE

/**
 * The cells of [band] as values of [type]; the raster covers the whole band.
 */
fun <V, A> GridRaster.Companion.of(band: RasterBand, type: NumericType<V, A>): IndexedRaster<GridPoint<Int>, V> =
    object : IndexedRaster<GridPoint<Int>, V> {
        override val width: Int = band.width()
        override val height: Int = band.height()

        override fun contains(point: GridPoint<Int>) = point.x in 0 until width && point.y in 0 until height

        override fun valueAt(point: GridPoint<Int>): V = with(type) { band.getValueAt(point) }

        // The band belongs to its dataset, which the caller closes.
        override fun close() {}
    }
