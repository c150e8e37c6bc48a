package talvator.OSPPRE

import kotlin.math.abs

/**
 * Packing and reduction helpers for [Rational].
 */
internal object RationalBits {
    /** Numerator in the high 32 bits, denominator in the low 32 bits. */
    fun pack(numerator: Int, denominator: Int): Rational =
        Rational((numerator.toLong() shl 32) or (denominator.toLong() and 0xFFFFFFFFL))

    /** The greatest common divisor of the magnitudes; gcd(0, d) is |d|. */
    fun gcd(a: Long, b: Long): Long {
        var x = abs(a)
        var y = abs(b)
        while (y != 0L) {
            val t = x % y
            x = y
            y = t
        }
        return x
    }
}
