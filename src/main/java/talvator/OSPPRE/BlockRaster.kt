package talvator.OSPPRE

/**
 * A raster whose cells are in band 1 of a GDAL dataset, read cell by cell as they are asked for.
 */
interface BlockRaster<K, out V> : Raster<K, V> {
    /** The dataset, opened when first asked for. */
    val effect: Effect<GeoTiffDataset>

    companion object {
        /** The raster over band 1 of [dataset], its cells read as [type]. */
        fun <V, A> of(dataset: Effect<GeoTiffDataset>, type: RasterWriter<V, A>): BlockRaster<GridPoint<Int>, V> =
            object : BlockRaster<GridPoint<Int>, V> {
                override val effect = dataset
                private val band by lazy { dataset.value.band(1) }

                override fun cols() = dataset.value.width

                override fun rows() = dataset.value.height

                override fun pixelWidth() = dataset.value.geoTransform[1]

                override fun pixelHeight() = dataset.value.geoTransform[5]

                override fun origin() = dataset.value.geoTransform.let { GridPoint(it[0], it[3]) }

                override val projection: CoordinateSystem2
                    get() = CoordinateSystem2(dataset.value.wkt)

                override fun noData() = band.noDataValue

                override fun contains(point: GridPoint<Int>) = point.x in 0 until width && point.y in 0 until height

                override fun valueAt(point: GridPoint<Int>): V = with(type) { band.getValueAt(point) }

                override fun close() = dataset.value.close()
            }

        /** The raster over band 1 of [file], or null when GDAL cannot open it. */
        fun <V, A> fromFile(file: TempFile, type: RasterWriter<V, A>): BlockRaster<GridPoint<Int>, V>? =
            GdalApi.openDataset(file)?.let { dataset -> of(Effect.of { dataset }, type) }
    }
}
