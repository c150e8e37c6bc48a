package talvator.OSPPRE

import kotlin.math.asin
import kotlin.math.atan2

/**
 * Rotation matrices (3x3, row-major in a FloatArray of 9) and Euler angles.
 */
object Rotations {
    /** The rotation matrix of a unit quaternion. */
    fun toMatrix(q: Quaternion): FloatArray {
        val (x, y, z, w) = q
        return floatArrayOf(
            1 - 2 * (y * y + z * z), 2 * (x * y - z * w), 2 * (x * z + y * w),
            2 * (x * y + z * w), 1 - 2 * (x * x + z * z), 2 * (y * z - x * w),
            2 * (x * z - y * w), 2 * (y * z + x * w), 1 - 2 * (x * x + y * y)
        )
    }

    /**
     * The angles in radians about x, y and z (roll, pitch, yaw) whose rotations, applied in [order],
     * give [m].
     */
    fun matrixToEuler(m: FloatArray, order: EulerOrder): Vector3 = when (order) {
        EulerOrder.ZYX -> Vector3(
            atan2(m[7], m[8]),
            asin((-m[6]).coerceIn(-1f, 1f)),
            atan2(m[3], m[0])
        )
    }
}
