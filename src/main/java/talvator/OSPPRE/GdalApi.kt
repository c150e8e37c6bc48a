package talvator.OSPPRE

import org.gdal.gdal.gdal

/**
 * Opens raster files with GDAL.
 */
object GdalApi {
    /** The dataset of [file], or null when GDAL cannot open it. */
    fun openDataset(file: DataFile): GdalDataset? = gdal.Open(file.path)?.let(::GeoTiffDataset)
}
