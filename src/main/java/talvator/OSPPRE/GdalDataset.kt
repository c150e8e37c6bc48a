package talvator.OSPPRE

/**
 * A GDAL raster dataset, under the name some callers use.
 */
typealias GdalDataset = GeoTiffDataset
