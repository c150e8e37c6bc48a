package talvator.OSPPRE

/**
 * A quaternion x*i + y*j + z*k + w; unit quaternions are rotations.
 */
data class Quaternion(val x: Float, val y: Float, val z: Float, val w: Float) {
    /** All four components negated; the same rotation as this one. */
    fun negate(): Quaternion = Quaternion(-x, -y, -z, -w)
}
