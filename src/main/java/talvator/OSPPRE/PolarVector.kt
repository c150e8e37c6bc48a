package talvator.OSPPRE

/**
 * A [GeoVector] given as a distance along an initial bearing.
 */
data class PolarVector(override val distance: Distance, override val bearing: Bearing) : GeoVector
