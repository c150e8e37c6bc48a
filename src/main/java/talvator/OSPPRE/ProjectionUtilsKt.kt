/*
 * Converts between raster pixel coordinates, the raster's projected coordinates and WGS84
 * longitude and latitude. pixelToGeo and geoToPixel are inverses. Each applies the north-up affine
 * mapping built from origin, pixelWidth and pixelHeight, and reprojects through a
 * ProjectionTransform between the raster's projection and the shared wgs84Projection. asSurface
 * adapts a GeoTiffDataset to RasterInfo by reading its six-element geo-transform, whose layout
 * matches the geoTransform property built here. The extent helpers derive pixel counts and a
 * top-left origin from a bounding box.
 */
package talvator.OSPPRE

import kotlin.math.absoluteValue
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Built once from EPSG code 4326 and used as the geographic side of every transform in this file.
 */
public val wgs84Projection: CoordinateSystem2 = CoordinateSystem2().apply {
  importFromEpsg(4_326)
}

/**
 * Example: origin (500000, 4200000), pixelWidth 30, pixelHeight -30 and pixel (10, 20) give
 * projected (500300, 4199400); a new ProjectionTransform is created on each call.
 */
public fun RasterInfo.pixelToGeo(point: GridPoint<Double>): GeoPoint {
  // Translate pixel point into a projected point
  val projectedPoint = GridPoint(
    point.x * pixelWidth + origin.x,
    point.y * pixelHeight + origin.y
  )

  // The transformed coordinates are in degrees.
  val geoPoint = ProjectionTransform(projection, wgs84Projection).transform(projectedPoint)

  // Return a geo point
  return GeoPoint.of(
    Longitude.of(Angle.fromDegrees(geoPoint.x)),
    Latitude.of(Angle.fromDegrees(geoPoint.y))
  )
}

public fun GridPoint<Double>.pixelToGeoOf(ds: RasterInfo): GeoPoint {
  return ds.pixelToGeo(this)
}

public fun GeoPoint.geoToPixelIndex(ds: RasterInfo): GridPoint<Int> {
  // floor rather than truncation, so 10.7 gives 10 and -0.3 gives -1, which keeps points left of
  // or above the origin out of index 0.
  return ds.geoToPixel(this).map { floor(it).toInt() }
}

public fun RasterInfo.geoToPixel(point: GeoPoint): GridPoint<Double> {
  val projectedPoint = ProjectionTransform(wgs84Projection, projection).transform(
    GridPoint(
      point.longitude.value,
      point.latitude.value
    )
  )

  // Reverses the affine step of pixelToGeo: with the numbers from that example, (500300 - 500000)
  // / 30 = 10.
  return GridPoint(
    (projectedPoint.x - origin.x) / pixelWidth,
    (projectedPoint.y - origin.y) / pixelHeight
  )
}

public fun GeoPoint.geoToPixelOf(ds: RasterInfo): GridPoint<Double> =
  ds.geoToPixel(this)

/**
 * Index 1 of the geo-transform is the pixel width and index 5 the pixel height, the same positions
 * the RasterInfo geoTransform property fills.
 */
internal fun GeoTiffDataset.getPixelWidth(): Double {
  val transform = geoTransform
  return transform[1]
}

internal fun GeoTiffDataset.getPixelHeight(): Double {
  val transform = geoTransform
  return transform[5]
}

public fun cornerPoints(surface: RasterInfo): Pair<Distance, Distance> {
  // Integer division picks the middle pixel, e.g. width 101 gives column 50; topRight lies one row
  // further and bottomLeft one column further.
  val centre = GridPoint(surface.width / 2, surface.height / 2)
  val topRight = centre + GridPoint(0, 1)
  val bottomLeft = centre + GridPoint(1, 0)

  val center = centre.map { it.toDouble() }.pixelToGeoOf(surface)
  val tr = topRight.map { it.toDouble() }.pixelToGeoOf(surface)
  val bl = bottomLeft.map { it.toDouble() }.pixelToGeoOf(surface)

  // Distances from the centre pixel to its neighbours along both grid axes
  val km = center.distanceTo(bl)
  val km2 = center.distanceTo(tr)
  // The first element is the step along the column axis, the second the step along the row axis.
  return km to km2
}

/**
 * The rotation terms are fixed at 0.0, so only north-up rasters are represented.
 */
public val RasterInfo.geoTransform: DoubleArray
  get() = arrayOf<Double>(
    origin.x,
    pixelWidth,
    0.0,
    origin.y,
    0.0,
    pixelHeight
  ).toDoubleArray()

internal fun RasterBand.unwrapDouble(): Double? = noDataValue

/**
 * Example: an extent 3000 wide with pixelSize 30 gives 100 columns; absoluteValue keeps counts
 * positive for a negative pixelSize, and roundToInt throws if the quotient is NaN.
 */
public fun getSizeInPixels(pixelSize: Double, bounds: Extent): GridPoint<Int> {
  val box = bounds.boundingBox
  return GridPoint(
    ((box.maxX - box.minX) / pixelSize).roundToInt().absoluteValue,
    ((box.maxY - box.minY) / pixelSize).roundToInt().absoluteValue
  )
}

/**
 * (minX, maxY) is the top-left corner, which pairs with a negative pixelHeight so that rows run
 * downward.
 */
public fun getOriginCorner(bounds: Extent): GridPoint<Double> {
  val box = bounds.boundingBox
  return GridPoint(
    box.minX,
    box.maxY
  )
}

public fun GeoPoint.toProjectedPoint(projectionInfo: RasterInfo): GridPoint<Double> {
  return ProjectionTransform(wgs84Projection, projectionInfo.projection).transform(
    GridPoint(
      longitude.value,
      latitude.value
    )
  )
}

/**
 * Each getter reads the dataset again on every access; projection builds a new CoordinateSystem2
 * from the WKT each time, and noDataValue comes from band 1 only.
 */
public fun GeoTiffDataset.asSurface(): RasterInfo = object : RasterInfo {
  override val width: Int
    get() = this@asSurface.width
  override val height: Int
    get() = this@asSurface.height
  override val pixelWidth: Double
    get() = this@asSurface.getPixelWidth()
  override val pixelHeight: Double
    get() = this@asSurface.getPixelHeight()
  override val projection: CoordinateSystem2
    get() = CoordinateSystem2(this@asSurface.wkt)
  override val origin: GridPoint<Double>
    get() = GridPoint(
      this@asSurface.geoTransform[0],
      this@asSurface.geoTransform[3]
    )
  override val noDataValue: Double?
    get() = this@asSurface.band(1).unwrapDouble()
}

public fun ProjectionTransform.transform(point: GridPoint<Double>): GridPoint<Double> {
  return transformPoint(point)
}
