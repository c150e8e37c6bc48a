package talvator.OSPPRE

/**
 * A band of a GDAL raster, under the name some callers use.
 */
typealias GdalBand = RasterBand
