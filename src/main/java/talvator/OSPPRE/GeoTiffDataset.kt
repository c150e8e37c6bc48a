package talvator.OSPPRE

import org.gdal.gdal.Dataset

/**
 * A GDAL raster dataset, such as a GeoTIFF file.
 */
class GeoTiffDataset(val dataset: Dataset) {
    /**
     * The six affine terms from cell to projected coordinates: origin x, cell width, row rotation,
     * origin y, column rotation, cell height.
     */
    val geoTransform: DoubleArray
        get() = dataset.GetGeoTransform()

    /** Bands are numbered from 1. */
    fun getRasterBand(index: Int): RasterBand = RasterBand(dataset.GetRasterBand(index))

    /** Writes the blocks GDAL has cached to the dataset. */
    fun flushCache() {
        dataset.FlushCache()
    }
}
