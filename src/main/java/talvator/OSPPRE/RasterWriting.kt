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

/** GDAL's type code of the cells; the same as [RasterWriter.getTypeCode]. */
fun RasterWriter<*, *>.typeCode(): Int = getTypeCode()

/** GDAL's type code of the cells; the same as [RasterWriter.getTypeCode]. */
val RasterWriter<*, *>.typeCode: Int
    get() = getTypeCode()

/** The directions of the surface; each is written as a band of its own. */
val <A> DirectedSurface<A, *>.gridPoints: List<GridPoint<A>>
    get() = directions

/** The value at [point] in [direction]; the same as [DirectedSurface.cost]. */
fun <A, V> DirectedSurface<A, V>.readPixel(point: GridPoint<A>, direction: GridPoint<A>): V = cost(point, direction)

/** The projection as well-known text; the same as [CoordinateSystem2.toWkt]. */
val CoordinateSystem2.wkt: String
    get() = toWkt()

/** The no-data value; the same as [GridSpec.nodataValue]. */
val GridSpec.nodata: Double?
    get() = nodataValue

/** The GDAL geotransform of [spec]; see [GridSpec.toGeoTransform]. */
@JvmName("geoTransformOf")
fun toGeoTransform(spec: GridSpec): DoubleArray = spec.toGeoTransform()
