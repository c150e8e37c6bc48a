/*
 * Scalar math helpers for Float and Half values: clamping, linear interpolation, powers, squaring
 * and angle conversion, plus common multiples of pi as Float constants.
 */
package talvator.OSPPRE

import kotlin.math.pow

const val PI = 3.1415927f
const val HALF_PI = 1.5707964f
const val TWO_PI = 6.2831855f
const val FOUR_PI = 12.566371f
const val INV_PI = 0.31830987f
const val INV_TWO_PI = 0.15915494f
const val INV_FOUR_PI = 0.07957747f

val One = Half(15360.toUShort())
val Two = Half(16384.toUShort())

fun clampHalfRange(x: Half, min: Half, max: Half): Half {
    if(x < min)
        return min
    if(x > max)
        return max
    return x
}

fun clampHalf(x: Half): Half {
    val min = Half.Zero
    val max = One

    return clampHalfRange(x, min, max)
}

fun clamp(x: Float, min: Float, max: Float): Float {
    if(x < min)
        return min
    if(x > max)
        return max
    return x
}

/**
 * Same blend as lerp, done in Half arithmetic.
 */
fun lerpHalf(s: Half, b: Half, x: Half): Half {
    return s * (One - x) + b * x
}

/**
 * For f = 2, b = 4 and x = 0.5 this gives 2 * 0.5 + 4 * 0.5 = 3. x is not clamped, so values
 * outside 0 to 1 extrapolate.
 */
fun lerp(f: Float, b: Float, x: Float): Float {
    return f * (1 - x) + b * x
}

fun pow(x: Float, y: Float) = x.toDouble().pow(y.toDouble()).toFloat()
inline fun saturate(x: Float) = clamp(x, 0f, 1f)
inline fun square(v: Float) = v * v
fun squareHalf(v: Half) = v * v
/**
 * Kotlin's % keeps the sign of v, so -1.25 gives -0.25, not 0.75.
 */
inline fun fraction(v: Float): Float = v % 1
inline fun toRadians(v: Float): Float = v * .01745329251994329576923690768489f
inline fun toDegrees(v: Float): Float = v * 57.295776f
