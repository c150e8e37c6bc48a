/*
 * Top-level arithmetic on Quaternion values whose x, y and z form the vector part and w the scalar
 * part, which is how conjugate and multiply treat them. Component-wise helpers sit beside the
 * Hamilton product, the norms, the inverse and interpolation. Interpolation is built in layers:
 * lerp blends components, nlerp normalizes that blend, and slerp uses a spherical blend but falls
 * back to nlerp when the inputs nearly coincide.
 */
package talvator.OSPPRE

import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Takes the absolute value of each component separately; this is not the norm, which is what
 * length computes.
 */
fun abs(q: Quaternion): Quaternion = Quaternion(
    abs(x = q.x),
    abs(x = q.y),
    abs(x = q.z),
    abs(x = q.w)
)

fun angle(a: Quaternion, b: Quaternion): Float {
    // Clamped because rounding can push the dot of unit quaternions just past ±1, where acos
    // returns NaN.
    val d = dot(a = a, b = b).coerceIn(-1.0f, 1.0f)
    // abs makes q and -q count as the same orientation; e.g. identity against a 90° turn about z
    // gives dot 0.7071, acos 0.7854 and an angle of π/2.
    return 2.0f * acos(abs(d))
}

fun conjugate(q: Quaternion): Quaternion = Quaternion(
    -q.x, -q.y, -q.z, q.w
)

// The full product is kept, scalar part w included
fun multiply(a: Quaternion, b: Quaternion): Quaternion {
    // Hamilton product, so order matters: a = (1,0,0,0) times b = (0,1,0,0) gives z = 1, that is
    // i·j = k, while j·i gives -k.
    val result = Quaternion(
        x = a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
        y = a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
        z = a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w,
        w = a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z
    )
    return Quaternion(
        result.x,
        result.y,
        result.z,
        result.w
    )
}

/**
 * Divides the scalar by each component, e.g. 2f.divideFrom((1, 2, 4, 8)) = (2, 1, 0.5, 0.25); a
 * zero component gives an infinity or NaN.
 */
fun Float.divideFrom(q: Quaternion): Quaternion = Quaternion(
    x = this / q.x,
    y = this / q.y,
    z = this / q.z,
    w = this / q.w
)

fun dot(a: Quaternion, b: Quaternion): Float = a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w

fun toEulerAngles(q: Quaternion, order: EulerOrder = EulerOrder.ZYX): Vector3 =
    Rotations.matrixToEuler(Rotations.toMatrix(q), order)

fun inverse(q: Quaternion): Quaternion {
    // For a unit quaternion normSq is 1 and the inverse equals the conjugate; a zero quaternion
    // makes f infinite and every component NaN.
    val normSq = lengthSquared(q)
    val f = 1.0f / normSq
    return Quaternion(-q.x * f, -q.y * f, -q.z * f, q.w * f)
}

fun length(q: Quaternion): Float = sqrt(q.x * q.x + q.y * q.y + q.z * q.z + q.w * q.w)

fun lengthSquared(q: Quaternion): Float = q.x * q.x + q.y * q.y + q.z * q.z + q.w * q.w

/**
 * Plain component blend (1 − t)·a + t·b, which is not of unit length in general; a t outside [0,
 * 1] extrapolates.
 */
fun lerp(a: Quaternion, b: Quaternion, t: Float): Quaternion {
    val f = 1.0f - t
    val scaledA = Quaternion(a.x * f, a.y * f, a.z * f, f * a.w)
    val scaledB = Quaternion(b.x * t, b.y * t, b.z * t, t * b.w)
    return Quaternion(
        scaledA.x + scaledB.x,
        scaledA.y + scaledB.y,
        scaledA.z + scaledB.z,
        scaledA.w + scaledB.w
    )
}

/**
 * Subtracts each component from the scalar, so the order is the reverse of q − s.
 */
fun Float.subtractFrom(q: Quaternion): Quaternion = Quaternion(
    this - q.x,
    this - q.y,
    this - q.z,
    this - q.w,
)

/**
 * Opposite inputs at t = 0.5 blend to zero, and normalize then yields NaN.
 */
fun nlerp(a: Quaternion, b: Quaternion, t: Float): Quaternion =
    normalize(lerp(a, b, t))

fun normalize(q: Quaternion): Quaternion {
    val f = 1.0f / length(q)
    return Quaternion(q.x * f, q.y * f, q.z * f, q.w * f)
}

/**
 * Without the operator modifier this cannot be written as s + q; it adds the scalar to all four
 * components.
 */
fun Float.plus(q: Quaternion): Quaternion = Quaternion(
    q.x + this,
    q.y + this,
    q.z + this,
    this + q.w
)

fun slerp(a: Quaternion, b: Quaternion, t: Float, dotThreshold: Float = 0.9995f): Quaternion {
    var dot = dot(a, b)
    var bNew = b

    // According to the rules of quaternions, (-q) gives the same orientation as (q).
    // Negating b when the dot product is negative takes the shorter rotation.
    if (dot < 0) {
        dot = -dot
        bNew = bNew.negate()
    }
    // After the sign flip, dot lies in [0, threshold), so acos is defined and sinTheta0 stays away
    // from zero; e.g. dot 0 gives θ0 = π/2, and at t = 0.5 both weights are sin(π/4) ≈ 0.7071.
    return if (dot < dotThreshold) {
        val theta0 = acos(dot)
        val sinTheta0 = sin(theta0)
        val weightA = sin((1.0f - t) * theta0)
        val scaledA = Quaternion(a.x * weightA, a.y * weightA, a.z * weightA, a.w * weightA)
        val s1 = Quaternion(
            scaledA.x / sinTheta0,
            scaledA.y / sinTheta0,
            scaledA.z / sinTheta0,
            scaledA.w / sinTheta0
        )
        val theta = t * theta0
        val sinTheta = sin(theta)
        val scaledB = Quaternion(bNew.x * sinTheta, bNew.y * sinTheta, bNew.z * sinTheta, bNew.w * sinTheta)
        val s2 = Quaternion(
            scaledB.x / sinTheta0,
            scaledB.y / sinTheta0,
            scaledB.z / sinTheta0,
            scaledB.w / sinTheta0
        )
        Quaternion(s1.x + s2.x, s1.y + s2.y, s1.z + s2.z, s1.w + s2.w)
    } else {
        // If a and b are close, fall back to normalized linear interpolation
        nlerp(a, bNew, t)
    }
}

fun Float.scale(q: Quaternion): Quaternion = Quaternion(
    q.x * this,
    q.y * this,
    q.z * this,
    this * q.w
)
