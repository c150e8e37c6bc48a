package talvator.OSPPRE

import org.gdal.osr.SpatialReference

/**
 * The shape as a GeoJSON geometry: a Polygon when its outline closes, else a LineString. The
 * outline is the one [GeoShape.toGeometry] gives for [gridSpec].
 */
fun GeoShape.toGeoJson(gridSpec: GridSpec?): Map<String, Any> {
    // Every geometry a GeoShape makes is a line of points.
    val points = (toGeometry(gridSpec) as LineGeometry).points.map { listOf(it.x, it.y) }
    return if (points.size > 1 && points.first() == points.last()) {
        mapOf("type" to "Polygon", "coordinates" to listOf(points))
    } else {
        mapOf("type" to "LineString", "coordinates" to points)
    }
}

/** A new [JsonMapper]. */
fun jsonMapper(): JsonMapper = JsonMapper()

/** The GDAL spatial reference; the same as [CoordinateSystem2.spatialReference]. */
fun CoordinateSystem2.spatialReference(): SpatialReference = spatialReference
