/*
 * Exact fractions packed into one Long, where a zero denominator marks the special values: 0/0 is
 * NaN, and a nonzero numerator over zero is an infinity with the numerator's sign. Each arithmetic
 * method rejects NaN first and handles infinities next. It then forms cross products in Long and
 * divides both parts by RationalBits.gcd before repacking. compareTo places NaN above every other
 * value.
 */
package talvator.OSPPRE

// Numerator in the high 32 bits, denominator in the low 32 bits; all-zero bits mean NaN
@JvmInline
value class Rational(
    private val bits: Long
) : Comparable<Rational> {
    companion object {
        val NaN: Rational = RationalBits.pack(0, 0)
        val PositiveInfinity: Rational = RationalBits.pack(1, 0)
        val NegativeInfinity: Rational = RationalBits.pack(-1, 0)
        val Zero: Rational = RationalBits.pack(0, 1)
    }

    /**
     * ushr followed by toInt keeps the upper 32 bits as a signed Int; denominator below
     * reinterprets the lower 32 bits the same way.
     */
    val numerator: Int get() = (bits ushr 32).toInt()
    val denominator: Int get() = (bits and 0xFFFFFFFFL).toInt()
    /**
     * Never 0, because a zero numerator counts as positive.
     */
    val signum: Int get() = if (numerator < 0) -1 else 1

    fun isFinite(): Boolean = denominator != 0
    fun isInfinite(): Boolean = numerator != 0 && denominator == 0
    fun isNaN(): Boolean = bits == 0L
    fun isZero(): Boolean = numerator == 0 && denominator != 0

    operator fun component1(): Int = numerator
    operator fun component2(): Int = denominator

    /**
     * Finite values truncate toward zero, e.g. -7/2 gives -3; infinities saturate and NaN maps to
     * 0.
     */
    fun toInt(): Int = when {
        isNaN() -> 0
        isInfinite() -> when {
            signum > 0 -> Int.MAX_VALUE
            else -> Int.MIN_VALUE
        }
        else -> numerator / denominator
    }

    fun toLong(): Long = when {
        isNaN() -> 0L
        isInfinite() -> when {
            signum > 0 -> Long.MAX_VALUE
            else -> Long.MIN_VALUE
        }
        else -> numerator.toLong() / denominator
    }

    /**
     * No special cases here: floating division turns 0/0 into NaN and n/0 into a signed infinity.
     */
    fun toDouble(): Double = numerator.toDouble() / denominator

    fun toFloat(): Float = numerator.toFloat() / denominator

    fun negate(): Rational = RationalBits.pack(-numerator, denominator)

    operator fun unaryPlus(): Rational = Rational(bits)

    fun add(other: Rational): Rational {
        // An infinite operand is returned as it is, with this checked first; otherwise e.g. 1/6 +
        // 1/3 gives n = 3 + 6 = 9 and d = 18, and gcd 9 reduces that to 1/2.
        if (bits == 0L || other.bits == 0L) return NaN
        val a1 = numerator.toLong()
        val d1 = denominator.toLong()
        if (a1 != 0L && d1 == 0L) return this
        val a2 = other.numerator.toLong()
        val d2 = other.denominator.toLong()
        if (a2 != 0L && d2 == 0L) return other
        val n = a1 * d2 + a2 * d1
        val d = d1 * d2
        val gcd = RationalBits.gcd(n, d)
        return Rational(((n / gcd) shl 32) or (d / gcd))
    }

    fun subtract(other: Rational): Rational = add(other.negate())

    fun multiply(other: Rational): Rational {
        if (bits == 0L || other.bits == 0L) return NaN
        val a1 = numerator.toLong()
        val d1 = denominator.toLong()
        // Infinity times zero is NaN; any other product with an infinity is an infinity whose sign
        // is the product of both signums.
        if (a1 != 0L && d1 == 0L) return if (other.isZero()) NaN else RationalBits.pack(signum * other.signum, 0)
        val a2 = other.numerator.toLong()
        val d2 = other.denominator.toLong()
        if (a2 != 0L && d2 == 0L) return if (isZero()) NaN else RationalBits.pack(signum * other.signum, 0)
        val n = a1 * a2
        val d = d1 * d2
        val gcd = RationalBits.gcd(n, d)
        return Rational(((n / gcd) shl 32) or (d / gcd))
    }

    fun divide(other: Rational): Rational {
        if (bits == 0L || other.bits == 0L) return NaN
        val a1 = numerator.toLong()
        val d1 = denominator.toLong()
        if (a1 != 0L && d1 == 0L) return this
        val d2 = other.denominator.toLong()
        val a2 = other.numerator.toLong()
        // Dividing by an infinite value gives zero
        if (d2 == 0L && a2 != 0L) return Zero
        // The divisor's sign moves to the numerator so that d stays non-negative: (1/2) ÷ (−3/4)
        // gives n = −4 and d = 6, reduced to −2/3.
        val n = if (a2 < 0L) -a1 * d2 else a1 * d2
        val d = if (a2 < 0L) -d1 * a2 else d1 * a2
        // Only 0 ÷ 0 is caught here; a nonzero value divided by zero goes on with d = 0.
        if (n == 0L && d == 0L) return NaN
        val gcd = RationalBits.gcd(n, d)
        return Rational(((n / gcd) shl 32) or (d / gcd))
    }

    override fun compareTo(other: Rational): Int = when {
        bits == other.bits -> 0
        // NaN sorts above everything, and identical bits compare equal, NaN included.
        isNaN() -> 1
        other.isNaN() -> -1
        isInfinite() && other.isInfinite() ->
            when {
                signum > other.signum -> 1
                else -> -1
            }
        else -> when {
            // Products are taken in Long so two Int factors cannot overflow; e.g. 1/3 against 1/2
            // compares 2 ≤ 3 and returns −1.
            numerator.toLong() * other.denominator <=
                    other.numerator.toLong() * denominator -> -1
            else -> 1
        }
    }

    override fun toString(): String = when {
        isNaN() -> "NaN"
        isInfinite() -> "${if (signum > 0) "+" else "-"}Infinity"
        isZero() -> "${if (signum >= 0) "" else "-"}0"
        // A denominator of 1 prints only the numerator, e.g. 3/1 as "3".
        denominator == 1 -> "$numerator"
        else -> "$numerator/$denominator"
    }
}
