/*
 * Finds the distance in meters and the initial azimuth in degrees from the first point to the
 * second along the ellipsoid. Both latitudes become reduced latitudes on an auxiliary sphere, and
 * a loop refines the longitude difference there. Series terms built from the loop's last values
 * then turn the spherical arc into an ellipsoidal length. The loop stops once two successive
 * estimates differ by at most 1e-12 or after 200 passes, and the last values are used either way.
 */
package talvator.OSPPRE

import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Distance and initial azimuth between two points on the WGS 84 ellipsoid (Vincenty's inverse
 * method).
 */
object GeodesicInverse {
    private const val SEMI_MAJOR = 6378137.0
    private const val FLATTENING = 1 / 298.257223563
    /**
     * The polar radius follows from the other two constants: the equatorial radius times one minus
     * the flattening.
     */
    private const val SEMI_MINOR = SEMI_MAJOR * (1 - FLATTENING)

    fun solve(lat1: Latitude, lon1: Longitude, lat2: Latitude, lon2: Longitude): InverseResult {
        val f = FLATTENING
        val l = lon2.inRadians() - lon1.inRadians()
        // Reduced latitude, with tan u equal to (1 - f) times the tangent of the latitude; a
        // latitude of 0 stays 0.
        val u1 = atan((1 - f) * tan(lat1.inRadians()))
        val u2 = atan((1 - f) * tan(lat2.inRadians()))
        val sinU1 = sin(u1)
        val cosU1 = cos(u1)
        val sinU2 = sin(u2)
        val cosU2 = cos(u2)
        var lambda = l
        var sinLambda: Double
        var cosLambda: Double
        var sinSigma: Double
        var cosSigma: Double
        var sigma: Double
        var cosSqAlpha: Double
        var cos2SigmaM: Double
        var iterations = 0
        // Iterates lambda, the longitude difference on the auxiliary sphere, until it settles
        do {
            sinLambda = sin(lambda)
            cosLambda = cos(lambda)
            val a = cosU2 * sinLambda
            val b = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda
            sinSigma = sqrt(a * a + b * b)
            // coincident points
            if (sinSigma == 0.0) return InverseResult(0.0, 0.0)
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda
            sigma = atan2(sinSigma, cosSigma)
            // The early return above keeps sinSigma nonzero for this division.
            val sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma
            cosSqAlpha = 1 - sinAlpha * sinAlpha
            // on the equator cosSqAlpha is 0
            cos2SigmaM = if (cosSqAlpha != 0.0) cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha else 0.0
            val c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha))
            val previous = lambda
            lambda = l + (1 - c) * f * sinAlpha *
                (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)))
        } while (abs(lambda - previous) > 1e-12 && ++iterations < 200)

        val uSq = cosSqAlpha * (SEMI_MAJOR * SEMI_MAJOR - SEMI_MINOR * SEMI_MINOR) / (SEMI_MINOR * SEMI_MINOR)
        val bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)))
        val bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)))
        val deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) -
            bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)))
        // On the equator from longitude 0 to 1 degree, cosSqAlpha is 0, so c, uSq and deltaSigma
        // are 0 and lambda settles at l / (1 - f); this is then SEMI_MINOR times that, which
        // equals SEMI_MAJOR times l, about 111319 m, with an azimuth of 90.
        val meters = SEMI_MINOR * bigA * (sigma - deltaSigma)
        // Uses sinLambda and cosLambda from the last pass; atan2 puts the angle in (-180, 180]
        // degrees, clockwise from north.
        val azimuth = atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda)
        return InverseResult(meters, Math.toDegrees(azimuth))
    }
}
