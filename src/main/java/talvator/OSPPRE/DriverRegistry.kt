package talvator.OSPPRE

import java.util.Vector
import org.gdal.gdal.Driver
import org.gdal.gdal.gdal

/**
 * GDAL's operations on whole datasets.
 */
object DriverRegistry {
    /** The registry itself, for callers that write `DriverRegistry.instance`. */
    val instance: DriverRegistry
        get() = this

    /** The GDAL driver of that short name, such as "GTiff" or "MEM". */
    fun driver(name: String): Driver = gdal.GetDriverByName(name)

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

/**
 * Creates a dataset of [width] by [height] cells with [bands] bands of GDAL type [dataType];
 * [options] are the driver's creation options, such as TILED=YES.
 */
fun Driver.create(
    path: String,
    width: Int,
    height: Int,
    bands: Int,
    dataType: Int,
    options: List<String> = emptyList()
): GeoTiffDataset = GeoTiffDataset(Create(path, width, height, bands, dataType, Vector(options)))
