package talvator.OSPPRE

/**
 * An IEEE 754 half-precision float held as its 16 raw bits; arithmetic is done in Float and rounded
 * back.
 */
@JvmInline
value class Half(val bits: UShort) : Comparable<Half> {
    fun toFloat(): Float {
        val h = bits.toInt()
        val sign = (h and 0x8000) shl 16
        val exponent = (h ushr 10) and 0x1f
        val mantissa = h and 0x3ff
        return when (exponent) {
            // subnormal: mantissa times 2^-24
            0 -> if (sign != 0) -(mantissa * SUBNORMAL_UNIT) else mantissa * SUBNORMAL_UNIT
            0x1f -> Float.fromBits(sign or 0x7f800000 or (mantissa shl 13))
            else -> Float.fromBits(sign or ((exponent + 112) shl 23) or (mantissa shl 13))
        }
    }

    fun toDouble(): Double = toFloat().toDouble()

    /** The 16 raw bits, as stored in a 16-bit raster band. */
    fun toInt(): Int = bits.toInt()

    operator fun plus(other: Half): Half = (toFloat() + other.toFloat()).toHalf()

    operator fun minus(other: Half): Half = (toFloat() - other.toFloat()).toHalf()

    operator fun times(other: Half): Half = (toFloat() * other.toFloat()).toHalf()

    operator fun div(other: Half): Half = (toFloat() / other.toFloat()).toHalf()

    override fun compareTo(other: Half): Int = toFloat().compareTo(other.toFloat())

    override fun toString(): String = toFloat().toString()

    companion object {
        private const val SUBNORMAL_UNIT = 5.9604645E-8f

        val Zero = Half(0.toUShort())

        /** The largest finite value, 65504. */
        val MAX_VALUE = Half(0x7bff.toUShort())
    }
}

/**
 * Rounds to the nearest half-precision value (ties to even); too large gives infinity, too small
 * a signed zero.
 */
fun Float.toHalf(): Half {
    val bits = toRawBits()
    val sign = (bits ushr 16) and 0x8000
    val exponent = (bits ushr 23) and 0xff
    var mantissa = bits and 0x7fffff
    if (exponent == 0xff) return Half((sign or 0x7c00 or (if (mantissa != 0) 0x200 else 0)).toUShort())
    val e = exponent - 127 + 15
    if (e >= 0x1f) return Half((sign or 0x7c00).toUShort())
    if (e <= 0) {
        if (e < -10) return Half(sign.toUShort())
        mantissa = mantissa or 0x800000
        val shift = 14 - e
        var h = mantissa ushr shift
        val rest = mantissa and ((1 shl shift) - 1)
        val halfway = 1 shl (shift - 1)
        if (rest > halfway || (rest == halfway && (h and 1) != 0)) h++
        return Half((sign or h).toUShort())
    }
    var h = (e shl 10) or (mantissa ushr 13)
    val rest = mantissa and 0x1fff
    // a carry out of the mantissa moves into the exponent, up to infinity
    if (rest > 0x1000 || (rest == 0x1000 && (h and 1) != 0)) h++
    return Half((sign or h).toUShort())
}
