package talvator.OSPPRE

import java.util.Vector
import org.gdal.gdal.Driver
import org.gdal.gdal.WarpOptions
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

    /**
     * Warps [sources] into a new file at [destination]; [options] are gdalwarp's, such as
     * -t_srs. Returns the new dataset.
     */
    fun warp(destination: TempFile, sources: Array<GeoTiffDataset>, options: List<String>): GeoTiffDataset =
        GeoTiffDataset(gdal.Warp(destination.path, sources.map { it.dataset }.toTypedArray(), WarpOptions(Vector(options))))

    /** Warps [sources] into the existing [target]. Returns GDAL's result code (1 is success). */
    fun warpInto(target: GeoTiffDataset, sources: Array<GeoTiffDataset>, options: List<String>): Int =
        gdal.Warp(target.dataset, sources.map { it.dataset }.toTypedArray(), WarpOptions(Vector(options)))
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
