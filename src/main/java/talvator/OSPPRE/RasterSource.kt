package talvator.OSPPRE

/**
 * A raster whose values are looked up with [get]; [valueAt] reads the same values.
 */
interface RasterSource<K, out V> : Raster<K, V>, RasterInfo {
    operator fun get(key: K): V

    override fun valueAt(point: K): V = get(point)

    /** The source whose cells are in a GDAL [dataset]; [BandReader.of] reads its first band. */
    class FromDataset(val dataset: org.gdal.gdal.Dataset)
}

/** The same as [mapResult]: [f] runs on every lookup. */
fun <K : Any, A, B> mapValues(source: RasterSource<K, A>, f: (A) -> B): RasterSource<K, B> = source.mapResult(f)
