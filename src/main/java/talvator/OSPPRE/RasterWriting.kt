package talvator.OSPPRE

/**
 * Raster helpers for writing GeoTIFFs.
 */

/** The value at [point]; the same as [IndexedRaster.valueAt]. */
fun <A, C> IndexedRaster<A, C>.tileAt(point: A): C = valueAt(point)

/** The GDAL geotransform of the grid: origin x, cell width, 0, origin y, 0, cell height. */
fun GridSpec.toGeoTransform(): DoubleArray = doubleArrayOf(origin.x, cellWidth, 0.0, origin.y, 0.0, cellHeight)

/** Writes [array] as the block at ([xOff], [yOff]) of [xSize] by [ySize] cells into [band]. */
fun <V, A> RasterWriter<V, A>.writeBlock(
    band: RasterBand,
    dataset: GeoTiffDataset,
    array: A,
    xOff: Int,
    yOff: Int,
    xSize: Int,
    ySize: Int
) = with(this) { band.writeBlock(dataset, array, xOff, yOff, xSize, ySize) }
