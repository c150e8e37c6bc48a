package talvator.OSPPRE

/**
 * A longitude and latitude in degrees, as the x and y of a [Coordinate].
 */
typealias LonLat = Coordinate
