package talvator.OSPPRE

import java.util.Vector
import org.gdal.gdal.gdal

/**
 * GDAL's operations on whole datasets.
 */
object DriverRegistry {
    /** The registry itself, for callers that write `DriverRegistry.instance`. */
    val instance: DriverRegistry
        get() = this

    /**
     * Burns [burnValues] into [bands] of [dataset] wherever [layer] has features; [options] are
     * GDAL rasterize options such as ALL_TOUCHED=TRUE. Returns GDAL's result code (0 is success).
     */
    fun rasterize(
        dataset: GeoTiffDataset,
        bands: IntArray,
        layer: VectorLayer,
        burnValues: DoubleArray,
        options: List<String>
    ): Int = gdal.RasterizeLayer(dataset.dataset, bands, layer, burnValues, Vector(options))
}
