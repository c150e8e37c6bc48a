/*
 * Builds convolution kernels and applies them to rasters. The kernels are a fixed normalised
 * Gaussian, or an ellipse or circle mask made by rasterizing a GeoJSON shape into in-memory OGR
 * and GDAL datasets on the raster's grid. convolve checks for odd dimensions and wraps the raster
 * in a ConvolvedGrid centred on the kernel.
 */
package talvator.OSPPRE

import java.util.UUID
import kotlin.math.ceil
import org.gdal.gdal.gdal
import org.gdal.ogr.Feature
import org.gdal.ogr.ogr

/**
 * A circle is an ellipse whose height and width both equal twice the radius.
 */
fun circleKernel(
  srs: GridSpec,
  radius: Distance
): Matrix {
  val diameter = radius.times(2.0)
  return ellipseKernel(srs, diameter, diameter)
}

fun ellipseKernel(
  srs: GridSpec,
  height: Distance,
  width: Distance,
  angleUnit: Angle = Angle.fromRadians(0.0)
): Matrix {
  val (pW, pH) = cornerPoints(srs)
  val buffSrs = object : GridSpec {
    // The size is the extent divided by the corner sizes, rounded up, plus two. For example, a 10
    // m width with pW of 3 m gives ceil(3.33) + 2 = 6 columns, which is then bumped to 7.
    val r_cols = ceil(width.inMeters / pW.inMeters)
      .toInt() + 2
    val r_rows = ceil(height.inMeters / pH.inMeters)
      .toInt() + 2

    // the kernel needs odd dimensions
    private val cols = if(r_cols % 2 == 0) r_cols + 1 else r_cols
    private val rows = if(r_rows % 2 == 0) r_rows + 1 else r_rows

    override fun rows() = rows

    override fun cols() = cols

    override fun pixelWidth() = srs.pixelWidth()

    override fun pixelHeight() = srs.pixelHeight()

    override val boundingBox get() = srs.boundingBox

    override val projection get() = srs.projection

    override fun origin() = srs.origin()

    override fun noData() = srs.noData()
  }

  val midPoint = GridPoint(
    (buffSrs.cols() * srs.pixelWidth()) /2,
    (buffSrs.rows() * srs.pixelHeight()) /2
  )
  // ellipse params X, Y
  val diff = (srs.origin() diff midPoint)
  val cntr = GeoPoint[
        Longitude[Angle.fromRadians(diff.x)],
        Latitude[Angle.fromRadians(diff.y)],
      ]

  val shape = GeoShape.Ellipse(cntr,
    Distance.ofMeters(buffSrs.cols().toDouble()),
    Distance.ofMeters(buffSrs.rows().toDouble()),
    angleUnit
    )

  val type = NumericType.FloatType
  val json = jsonMapper().toJson(shape.toGeoJson(srs))
  val fillValue : Float = 1.0f

  // Random UUID names keep each call's data source, layer and dataset distinct.
  val layer = ogr.GetDriverByName("Memory")
    .CreateDataSource(UUID.randomUUID().toString())
    .CreateLayer(UUID.randomUUID().toString(),
      srs.projection.spatialReference())
  layer.CreateFeature(ogr.CreateGeometryFromJson(json).let { geom ->
    Feature(layer.GetLayerDefn()).apply {
      SetGeometry(geom)
    }
  })

  // The dataset covers the whole srs grid in one band, but only its top-left block of kernel size
  // is read back below.
  val mkRaster = gdal.GetDriverByName("MEM")
    .Create(
      UUID.randomUUID().toString(),
      srs.cols(), srs.rows(), 1, type.getTypeCode()
    )

  mkRaster.SetProjection(srs.projection.toWkt())
  mkRaster.SetGeoTransform(toGeoTransform(srs))
  type.rasterizeBoxed(
    GdalDataset(mkRaster), GdalLayer(layer), fillValue, allTouched = true
  )
  val buff = GridRaster.of(
    BandReader.of(RasterSource.FromDataset(mkRaster)), type
  )

  // Values are gathered row by row, so a 7 by 7 kernel yields 49 values in row-major order.
  val arr = mutableListOf<Double>()
  for(row in 0 until buffSrs.rows()){
    arr += (0 until buffSrs.cols()).asSequence().map { col ->
      buff.valueAt(GridPoint(col,row)).toFloat().toDouble()
    }
  }
  return Matrix(
    buffSrs.cols(), buffSrs.rows(), arr.toDoubleArray()
  )
}

val gaussianKernel : Matrix = scaleKernel(
  1.0/273, // 273 is the sum of the kernel weights
  matrixOf(
    5, 5,
    1.0, 4.0, 7.0, 4.0, 1.0,
    4.0, 16.0, 26.0, 16.0, 4.0,
    7.0, 26.0, 41.0, 26.0, 7.0,
    4.0, 16.0, 26.0, 16.0, 4.0,
    1.0, 4.0, 7.0, 4.0, 1.0
  )
)

infix fun Raster<GridPoint<Int>, Double>.blur(
  fillValue: Double
): Raster<GridPoint<Int>, Double> {
  return convolve(gaussianKernel, fillValue)
}

/**
 * Nothing is computed here; f runs on every valueAt of the returned raster.
 */
fun <A, B> Raster<GridPoint<Int>, out A>.mapSampler(
  f: ((Int, Int) -> A) -> B,
  fillValue: A
): Raster<GridPoint<Int>, B> {
  return FilteredGrid(this, f, fillValue)
}

fun Raster<GridPoint<Int>, Double>.convolve(
  kernel: Matrix,
  fillValue: Double,
): Raster<GridPoint<Int>, Double> {
  val filter = requireValidKernel(kernel)
  // Integer halving gives the centre index, so 5 columns give an offset of 2 and the weights span
  // shifts from -2 to 2.
  val xOffset = filter.cols / 2
  val yOffset = filter.rows / 2
  return ConvolvedGrid(this, fillValue, filter, xOffset, yOffset)
}

fun scaleKernel(
  f: Double,
  matrix: Matrix
): Matrix {
  val cols = matrix.cols
  val rows = matrix.rows
  val values = matrix.values
    .map { it * f }.toDoubleArray()
  return Matrix(cols, rows, values)
}

/**
 * Dimensions must be odd
 */
fun requireValidKernel(kernel: Matrix): Matrix {
  // An even column or row count throws IllegalArgumentException; otherwise the same kernel is
  // returned so the call can chain.
  require(kernel.cols % 2 != 0) { "Invalid matrix kernel." }
  require(kernel.rows % 2 != 0) { "Invalid matrix kernel." }
  return kernel
}
