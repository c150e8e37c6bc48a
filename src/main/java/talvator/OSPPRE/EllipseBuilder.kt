package talvator.OSPPRE

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Builds the outline of an ellipse as a closed ring of points. The major radius lies along x
 * before the outline is turned by the rotation.
 */
class EllipseBuilder {
    private var vertexCount = 100
    private var center = LonLat(0.0, 0.0)
    private var majorRadius = 1.0
    private var minorRadius = 1.0
    private var rotation = 0.0

    fun setVertexCount(count: Int) {
        vertexCount = count
    }

    fun setCenter(center: LonLat) {
        this.center = center
    }

    fun setMajorRadius(radius: Double) {
        majorRadius = radius
    }

    fun setMinorRadius(radius: Double) {
        minorRadius = radius
    }

    /** The turn of the major axis from x, counter-clockwise, in radians. */
    fun setRotation(radians: Double) {
        rotation = radians
    }

    /**
     * [vertexCount] points evenly spaced in angle around the centre, then the first point again
     * to close the ring.
     */
    fun createEllipse(): Geometry2 {
        val points = (0 until vertexCount).map { i ->
            val a = 2 * PI * i / vertexCount
            val dx = majorRadius * cos(a)
            val dy = minorRadius * sin(a)
            LonLat(
                center.x + dx * cos(rotation) - dy * sin(rotation),
                center.y + dx * sin(rotation) + dy * cos(rotation)
            )
        }
        return LineGeometry((points + LonLat(points.first())).toTypedArray(), PointPrinter())
    }
}
