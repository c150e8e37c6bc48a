/*
 * Computes geodesics on an ellipsoid defined by fixed semi-axes. bearing and distance both pass
 * the two points to GeodesicInverse and convert its result, with the bearing wrapped into (-180,
 * 180] degrees. destination uses Vincenty's direct method. It maps the start point onto the
 * auxiliary sphere, iterates the angular distance sigma until successive values differ by at most
 * TOLERANCE_MEDIUM, and then maps back to latitude and longitude. The object holds only values
 * derived once from the semi-axes, so calls share no mutable state.
 */
package talvator.OSPPRE

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Geodesic calculations on an ellipsoid
 */
object Geodesy
{
    private val semiMajorAxis: Double = 6.378137E06
    private val semiMinorAxis: Double = 6.3567523142E06

    // Flattening f = (a - b) / a; oneMinusFlattening below equals b / a, the factor that converts
    // between geodetic and reduced latitude.
    private val flattening: Double = (semiMajorAxis-semiMinorAxis)/semiMajorAxis
    private val oneMinusFlattening: Double = 1.0 - flattening
    private val flatteningSq: Double = flattening * flattening
    private val flatteningCu: Double = flattening * flatteningSq
    private val flatteningQu: Double = flattening * flatteningCu

    // First eccentricity squared, e² = f(2 - f).
    private val eccentricitySq: Double = (2.0-flattening) * flattening

    private val thirdFlattening: Double = eccentricitySq
    private val nSq: Double = thirdFlattening * thirdFlattening
    private val nCu: Double = nSq * thirdFlattening
    private val nQu: Double = nCu * thirdFlattening
    private val nQuint: Double = nQu * thirdFlattening

    private val unity = 1.0

    private const val TOLERANCE_FINE: Double = 5.0e-15
    // Convergence limit, in radians, on successive values of the angular distance iterated in
    // destination.
    private const val TOLERANCE_MEDIUM: Double = 5.0e-14
    private const val TOLERANCE_COARSE: Double = 5.0e-13
    private const val THRESHOLD: Double = 7.0e-3

    private val seriesA: Double = 1.0+0.75*thirdFlattening + 0.703125*nSq + 0.68359375*nCu +
            0.67291259765625*nQu + 0.6661834716796875*nQuint
    private val seriesB: Double = 0.75*thirdFlattening + 0.9375*nSq + 1.025390625*nCu + 1.07666015625*nQu +
            1.1103057861328125*nQuint
    private val seriesC: Double = 0.234375*nSq + 0.41015625*nCu + 0.538330078125*nQu +
            0.63446044921875*nQuint
    private val seriesD: Double = 0.068359375*nCu + 0.15380859375*nQu + 0.23792266845703125*nQuint
    private val seriesE: Double = 0.01922607421875*nQu + 0.0528717041015625*nQuint
    private val seriesF: Double = 0.00528717041015625*nQuint

    private val meridianLength: Double = semiMajorAxis*(1.0-thirdFlattening)*PI*seriesA-1.0
    
    private val coefA: Double = flattening * -0.25 * (flattening+1.0+flatteningSq)
    private val coefB: Double = flatteningSq*0.1875*(flattening*2.25+1.0)
    private val coefC: Double = 0.1953125*flatteningCu
    private val coefD: Double = flatteningCu*(2.25*flattening+1.0)
    private val coefE: Double = -flatteningSq*(flattening+1.0+flatteningSq)/4.0
    private val coefF: Double = 0.1875*coefD
    private val coefG: Double = -0.1953125*flatteningQu
    private val coefH: Double = -1.0*coefE
    private val coefI: Double = -0.25*coefD
    private val coefJ: Double = 0.29296875*flatteningQu
    private val coefK: Double = coefD*0.03125
    private val coefL: Double = 0.05859375*flatteningQu
    private val coefM: Double = flatteningQu*5.0/768.0

    /**
     * Returns the initial [Bearing] from [pt1] to [pt2]
     */
    fun bearing(pt1: GeoPoint, pt2: GeoPoint): Bearing
    {
        val res: InverseResult = GeodesicInverse.solve(pt1.latitude, pt1.longitude, pt2.latitude, pt2.longitude)

        // Wraps the inverse azimuth into (-180, 180], so an azimuth of 270 degrees becomes -90.
        return Bearing.fromDegrees(normalizeDegrees(res.azimuthDegrees()))
    }

    /** Returns the distance between points [pt1] and [pt2] */
    fun distance(pt1: GeoPoint, pt2: GeoPoint): Distance
    {
        val res = GeodesicInverse.solve(pt1.latitude, pt1.longitude, pt2.latitude, pt2.longitude)
        return Distance.fromMeters(res.distanceMeters())
    }

    /**
     * Returns a [GeoPoint] at [distance] from [point] along an initial [azimuth]
     */
    fun destination(point: GeoPoint, azimuth: Bearing, distance: Distance): GeoPoint
    {
        val phi1 = point.latitude.inRadians()
        val lambda1 = point.longitude.inRadians()
        val alpha1 = normalizeRadians(Angle.fromDegrees(azimuth.inDegrees()).toRadians())

        // Reduced latitude on the auxiliary sphere: tan U1 = (1 - f) tan phi1.
        val tanU1 = sin(phi1) * oneMinusFlattening / cos(phi1)
        val sinAlpha1 = sin(alpha1)
        val cosAlpha1 = cos(alpha1)

        // Twice the angular distance from the equator to the start point; stays zero when heading due east or west
        var twoSigma1 = 0.0
        if (cosAlpha1 != 0.0) {
            twoSigma1 = atan2(tanU1, cosAlpha1) * 2.0
        }

        // Gets cos U1 from tan U1 as 1/sqrt(1 + tan²); sinAlpha is the azimuth at the equator
        // crossing, which stays constant along the geodesic.
        val cosU1 = 1.0 / sqrt(tanU1 * tanU1 + 1.0)
        val sinU1 = tanU1 * cosU1
        val sinAlpha = cosU1 * sinAlpha1
        val cosSqAlpha = 1.0 - sinAlpha * sinAlpha

        // (1/(1-f)² - 1) equals (a² - b²)/b², so root is sqrt(1 + u²) + 1 and k1 = (sqrt(1 + u²) -
        // 1)/(sqrt(1 + u²) + 1); termB holds the series coefficient B with its sign negated, which
        // is why the signs inside the loop's bracket are flipped.
        val root = sqrt((1.0 / oneMinusFlattening / oneMinusFlattening - 1.0) * cosSqAlpha + 1.0) + 1.0
        val k1 = (root - 2.0) / root
        val termB = (0.375 * k1 * k1 - 1.0) * k1

        // First guess sigma = s / (b A) with A = (1 + k1²/4)/(1 - k1); a distance of 0 gives 0, so
        // the loop exits on its first pass and returns the start point.
        val sigmaStart = distance.inMeters() / oneMinusFlattening / semiMajorAxis / ((k1 * k1 / 4.0 + 1.0) / (1.0 - k1))
        var sigma = sigmaStart
        // Iterate the angular distance until it converges
        while (true) {
            val sinSigma = sin(sigma)
            val cosSigma = cos(sigma)
            // cos(2 sigma_m), the midpoint term, taken as cos(2 sigma1 + sigma).
            val cos2SigmaM = cos(twoSigma1 + sigma)
            val cos2SigmaMTerm = cos2SigmaM * cos2SigmaM * 2.0 - 1.0
            val cosSigmaTerm = cos2SigmaMTerm * cosSigma
            val nextSigma = (((sinSigma * sinSigma * 4.0 - 3.0) * (cos2SigmaMTerm + cos2SigmaMTerm - 1.0) * cos2SigmaM * termB / 6.0 +
                    cosSigmaTerm) * termB / 4.0 - cos2SigmaM) * sinSigma * termB + sigmaStart
            // Exits once successive values differ by at most TOLERANCE_MEDIUM; because the test is
            // a negated greater-than, a NaN difference also exits here.
            if (!(abs(nextSigma - sigma) > TOLERANCE_MEDIUM)) {
                val cosU1CosSigma = cosU1 * cosSigma
                val sinU1SinSigma = sinU1 * sinSigma
                // Latitude back from the auxiliary sphere; dividing the horizontal part by (1 - f)
                // undoes the reduced-latitude scaling.
                val phi2 = atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1,
                        hypot(sinAlpha, cosU1CosSigma * cosAlpha1 - sinU1SinSigma) * oneMinusFlattening)
                val lambda = atan2(sinAlpha1 * sinSigma, cosU1CosSigma - sinU1SinSigma * cosAlpha1)
                val correction = ((-3.0 * cosSqAlpha + 4.0) * flattening + 4.0) * cosSqAlpha * flattening / 16.0
                // Ellipsoid longitude difference = sphere difference minus (1 - C) f sinAlpha
                // times the sigma series, using the converged nextSigma; the sum is then wrapped
                // to [-pi, pi).
                val lambda2 = normalizeRadians(lambda1 + lambda - (1.0 - correction) *
                        (((cosSigmaTerm * correction + cos2SigmaM) * sinSigma * correction + nextSigma) * sinAlpha) * flattening)

                return GeoPoint.of(Longitude.fromAngle(Angle.fromRadians(lambda2)),
                                   Latitude.fromAngle(Angle.fromRadians(phi2)))
            }
            sigma = nextSigma
        }
    }

    /**
     * Returns an angle in the interval [-pi, pi) radians given an [angleRadians] that does not fall into this interval
     */
    private fun normalizeRadians(angleRadians: Double): Double =
        angleRadians - floor(angleRadians / (2.0*PI) + 0.5) * (2.0 * PI)

    /**
     * Returns an angle in the interval (-180.0, 180.0] from an [angleDegrees] that may not fall into this interval
     */
    fun normalizeDegrees(angleDegrees: Double): Double {
        // Double % keeps the dividend's sign, so adding 360 and taking % again yields [0, 360);
        // -190 becomes 170 and 540 becomes 180.
        val normalized = ((angleDegrees % 360.0) + 360.0) % 360.0

        return if (normalized > 180.0) normalized - 360 else normalized
    }
}
