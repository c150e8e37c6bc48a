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

    /** The number of columns. */
    val width: Int
        get() = dataset.rasterXSize

    /** The number of rows. */
    val height: Int
        get() = dataset.rasterYSize

    /** The projection as well-known text. */
    val wkt: String
        get() = dataset.GetProjection()

    fun geoTransform(): DoubleArray = geoTransform

    fun width(): Int = width

    fun height(): Int = height

    fun wkt(): String = wkt

    fun bandCount(): Int = dataset.rasterCount

    /** Bands are numbered from 1. */
    fun getRasterBand(index: Int): RasterBand = RasterBand(dataset.GetRasterBand(index))

    /** The same as [getRasterBand]. */
    fun band(index: Int): RasterBand = getRasterBand(index)

    /** Sets the projection, given as well-known text. */
    fun setProjection(wkt: String) {
        dataset.SetProjection(wkt)
    }

    /** Sets the projection from its well-known text. */
    fun setProjection(projection: CoordinateSystem2) = setProjection(projection.toWkt())

    /** Sets every cell of every band to 0, a value cells of any GDAL [dataType] can hold. */
    fun initialize(dataType: Int) {
        (1..bandCount()).forEach { dataset.GetRasterBand(it).Fill(0.0) }
    }

    /** Sets the six affine terms, in the order of [geoTransform]. */
    fun setGeoTransform(transform: DoubleArray) {
        dataset.SetGeoTransform(transform)
    }

    /** Writes the blocks GDAL has cached to the dataset. */
    fun flushCache() {
        dataset.FlushCache()
    }

    /** Closes the dataset, writing what is pending. */
    fun close() {
        dataset.Close()
    }
}
