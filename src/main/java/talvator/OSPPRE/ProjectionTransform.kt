package talvator.OSPPRE

import org.gdal.osr.CoordinateTransformation

/**
 * Converts points from the coordinates of [source] to those of [target].
 */
class ProjectionTransform(source: CoordinateSystem2, target: CoordinateSystem2) {
    private val transformation = CoordinateTransformation(source.spatialReference, target.spatialReference)

    /** The point (x, y) in the target coordinates. */
    fun transformPoint(point: GridPoint<Double>): GridPoint<Double> {
        val result = transformation.TransformPoint(point.x, point.y)
        return GridPoint(result[0], result[1])
    }
}
