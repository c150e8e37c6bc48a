package talvator.OSPPRE

/**
 * The solution of the inverse geodesic problem: the length of the geodesic and its initial azimuth.
 */
class InverseResult(private val meters: Double, private val azimuth: Double) {
    fun distanceMeters(): Double = meters

    /** Clockwise from north, in (-180, 180]. */
    fun azimuthDegrees(): Double = azimuth
}
