package talvator.OSPPRE

import talvator.OSPPRE.Latitude.Companion.latitude

/**
 * Members of [Latitude] its callers use under other names.
 */

fun Latitude.Companion.of(angle: Angle): Latitude = angle.latitude

fun Latitude.Companion.fromAngle(angle: Angle): Latitude = angle.latitude

operator fun Latitude.Companion.get(angle: Angle): Latitude = angle.latitude

/** The latitude in degrees, as a coordinate transform takes it. */
val Latitude.value: Double
    get() = degrees

fun Latitude.inRadians(): Double = radians
