package talvator.OSPPRE

/**
 * Members of [Angle] its callers use under other names.
 */

/** The same as [Angle.toRadians]. */
val Angle.radians: Double
    get() = toRadians()

/** The same as [Angle.toRadians]. */
fun Angle.inRadians(): Double = toRadians()

/** The same as [Angle.toSlope]. */
val Angle.slope: Double
    get() = toSlope()
