/*
 * Models circles, rotated ellipses and polygons in geographic coordinates and turns each into a
 * Geometry2. Circle and Ellipse take an aspect ratio from the two corner distances of the optional
 * GridSpec, which is 1:1 when it is absent. They convert metre sizes to degrees with a fixed
 * 111133 m per degree and pass them to a 50-vertex EllipseBuilder. Polygon closes its ring and
 * builds either a polygon or, for a two-point ring, a line string. The companion holds the angle
 * and radius scaling that Ellipse uses.
 */
package talvator.OSPPRE

import talvator.OSPPRE.Distance.Companion.meters
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

sealed class GeoShape {
    data class Circle(val center: GeoPoint, val radius: Distance): GeoShape() {
        override fun toGeometry(gridSpec: GridSpec?): Geometry2 {
            val (center, radius) = this
            // Without a GridSpec both values are one metre, so the aspect is 1 and the circle is
            // not stretched.
            val (grid1m, grid10m) = gridSpec?.cornerPoints() ?: (1.0.meters to 1.0.meters)
            val aspect = grid10m.meters / grid1m.meters
            // 111133 metres per degree of latitude, roughly
            val size = 2 * radius.meters / 111133
            val builder = EllipseBuilder()
            return builder.also {
                it.setVertexCount(50)
                it.setCenter(LonLat(center.longitude.degrees, center.latitude.degrees))
                it.setMajorRadius(aspect * size)
                it.setMinorRadius(size)
            }.createEllipse()
        }
    }
    data class Ellipse(val center: GeoPoint, val width: Distance, val height: Distance, val angle: Angle): GeoShape() {
        override fun toGeometry(gridSpec: GridSpec?): Geometry2 {
            val (center, width, height, angle) = this
            val (grid1m, grid10m) = gridSpec?.cornerPoints() ?: (1.0.meters to 1.0.meters)
            val ratio = grid10m.meters / grid1m.meters
            // A 45° angle with ratio 2 gives atan(0.5), about 0.464 rad, while ratio 1 leaves
            // angles within ±90° unchanged.
            val meterRot = atanScaled(angle, ratio)
            val meterSemimajor = ellipseRadius(width.meters, angle, ratio)
            // Adding 90° applies the ratio to the height along the axis perpendicular to the
            // width.
            val meterSemiminor = ellipseRadius(height.meters, angle + Angle.fromDegrees(90.0), ratio)
            val degreesSemimajor = meterSemimajor / 111133
            val degreesSemiminor = meterSemiminor / 111133
            val builder = EllipseBuilder()
            return builder.also {
                it.setVertexCount(50)
                it.setCenter(LonLat(center.longitude.degrees, center.latitude.degrees))
                it.setMajorRadius(degreesSemimajor)
                it.setMinorRadius(degreesSemiminor)
                it.setRotation(meterRot)
            }.createEllipse()
        }

    }
    data class Polygon(val points: Route<GeoPoint>): GeoShape() {
        override fun toGeometry(gridSpec: GridSpec?): Geometry2 {
            // Appends the first point when the route is not already closed, so A,B,C becomes
            // A,B,C,A.
            val points = if (points.last() != points.first()) points.plus(listOf(points.first())) else points
            // a closed ring of three points only has two distinct points, so it becomes a line
            return if (points.size != 3) points.run {
                val outerRing = Route(
                    LonLat(head.longitude.degrees, head.latitude.degrees),
                    tail.map { LonLat(it.longitude.degrees, it.latitude.degrees) }
                ).toTypedArray()
                LineGeometry(PointPrinter().builder().createPolygon(outerRing), PointPrinter())
            } else points.run {
                // The !! throws NullPointerException if createLineString returns null.
                PointPrinter().createLineString(
                    Route(
                        LonLat(head.longitude.degrees, head.latitude.degrees),
                        tail.map { LonLat(it.longitude.degrees, it.latitude.degrees) }
                    ).toTypedArray()
                )!!
            }
        }
    }

    abstract fun toGeometry(gridSpec: GridSpec?): Geometry2

    companion object {
        fun atanScaled(angle: Angle, ratio: Double): Double = atan(1 / ratio * tan(angle.radians))

        /**
         * Stretches the cosine part of the radius by the ratio. A radius of 100 at angle 0 with
         * ratio 2 gives 200, while at 90° it gives about 100.
         */
        fun ellipseRadius(radius: Double, angle: Angle, ratio: Double): Double {
            val x = cos(angle.radians) * radius
            val y = radius * sin(angle.radians)
            return sqrt(y.pow(2.0) + (x * ratio).pow(2.0))
        }
    }
}
