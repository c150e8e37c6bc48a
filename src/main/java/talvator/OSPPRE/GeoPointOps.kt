package talvator.OSPPRE

/**
 * Geodesy on [GeoPoint]s under the names its callers use.
 */

fun GeoPoint.distanceTo(other: GeoPoint): Distance = Geodesy.distance(this, other)

fun GeoPoint.bearingTo(other: GeoPoint): Bearing = Geodesy.bearing(this, other)

/** The point [distance] away from [point] along the initial [bearing]. */
fun Geodesy.solve(point: GeoPoint, distance: Distance, bearing: Bearing): GeoPoint =
    destination(point, bearing, distance)

/** The same as [Bearing.inDegreesTrue]. */
fun Bearing.inDegrees(): Double = inDegreesTrue
