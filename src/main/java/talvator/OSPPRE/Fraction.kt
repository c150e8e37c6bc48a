/*
 * Holds an exact rational number as a BigNumber numerator and denominator, with arithmetic,
 * comparison, hashing and Double conversion. Most results go through of, which divides both parts
 * by their gcd; One, Zero and subtractWithoutReduction call the constructor directly. The Int and
 * Long views are computed once at construction, and toString and hashCode use them.
 */
package talvator.OSPPRE

public class Fraction private constructor(
    public val numerator: BigNumber,
    public val denominator: BigNumber,
) : Comparable<Fraction> {
    public val numeratorInt: Int = numerator.toInt(false)
    public val numeratorLong: Long = numerator.toLong(false)
    public val denominatorInt: Int = denominator.toInt(false)
    public val denominatorLong: Long = denominator.toLong(false)

    public operator fun plus(other: Fraction): Fraction {
        // Cross-multiplies: newDenominator / denominator equals other.denominator, so 1/2 + 1/3
        // gives (1·3 + 1·2)/6 = 5/6 before of reduces it.
        val newDenominator = denominator * other.denominator
        val newNumerator = numerator * (newDenominator / denominator) +
            other.numerator * (newDenominator / other.denominator)
        return of(newNumerator, newDenominator)
    }

    public fun subtractWithoutReduction(other: Fraction): Fraction {
        val newDenominator = denominator * other.denominator
        val newNumerator = numerator * (newDenominator / denominator) -
            other.numerator * (newDenominator / other.denominator)
        // Unlike plus, this keeps the product denominator, so 1/2 - 1/4 returns 2/8 rather than
        // 1/4.
        return Fraction(newNumerator, newDenominator)
    }

    public operator fun times(other: Fraction): Fraction {
        val newNumerator = numerator * other.numerator
        val newDenominator = denominator * other.denominator
        return of(newNumerator, newDenominator)
    }

    public fun toDouble(precision: Long = 15): Double {
        val context = DecimalContext(precision = precision, rounding = RoundingMode.ROUND_HALF_CEILING)
        return with(DecimalConverter.Default) {
            (numerator.toDecimal().divide(denominator.toDecimal(), context)).toDouble(false)
        }
    }

    /**
     * Compares by cross-multiplication, so 1/2 and 2/4 compare equal because 1·4 = 2·2; equals
     * relies on this.
     */
    public override operator fun compareTo(other: Fraction): Int {
        val a = numerator * other.denominator
        val b = denominator * other.numerator
        return a.compareTo(b)
    }

    public operator fun div(other: Fraction): Fraction {
        val newNumerator = numerator * other.denominator
        val newDenominator = denominator * other.numerator
        // Moves a negative sign from the denominator to the numerator by negating both parts, so
        // 1/2 ÷ -1/3 gives 3/-2 and becomes -3/2.
        if (newDenominator.compareTo(BigNumber.Factory.Zero) < 0) {
            return of(BigNumber.Factory.Zero - newNumerator, BigNumber.Factory.Zero - newDenominator)
        }
        return of(newNumerator, newDenominator)
    }

    override fun equals(other: Any?): Boolean = other is Fraction && compareTo(other) == 0

    override fun hashCode(): Int {
        // Reduces first and flips both parts when the denominator is negative, so equal values
        // such as 2/4 and -1/-2 hash the same as 1/2.
        val reduced = of(numerator, denominator)
        val sign = if (reduced.denominatorLong < 0L) -1L else 1L
        return 31 * (sign * reduced.numeratorLong).hashCode() + (sign * reduced.denominatorLong).hashCode()
    }

    public override fun toString(): String = "${numeratorLong}/${denominatorLong}"

    public companion object Factory {
        public val One: Fraction = Fraction(BigNumber.Factory.One, BigNumber.Factory.One)

        public val Zero: Fraction = Fraction(BigNumber.Factory.Zero, BigNumber.Factory.One)

        public fun fromDouble(d: Double): Fraction {
            require(!d.isNaN()) { "not a number" }
            require(!d.isInfinite()) { "is infinite" }
            val bits = d.toBits()
            val negative = bits and Long.MIN_VALUE != 0L
            val exponent = bits and 0x7FF0000000000000L
            var mantissa = bits and 0x000FFFFFFFFFFFFFL
            if (exponent != 0L) {
                mantissa = mantissa or 0x0010000000000000L
            }
            if (negative) {
                mantissa = -mantissa
            }
            // 1075 is the IEEE 754 exponent bias 1023 plus the 52 mantissa bits, so the value
            // equals mantissa·2^exp; subnormals use the fixed -1074.
            var exp = if (exponent != 0L) (exponent shr 52).toInt() - 1075 else -1074
            // Strip trailing zero bits of the mantissa to keep the numbers small
            while (mantissa and 0x001FFFFFFFFFFFFEL != 0L && mantissa and 0x0000000000000001L == 0L) {
                mantissa = mantissa shr 1
                exp++
            }
            // For example, 0.5 has mantissa 2^52 and exp -53, and stripping 52 zero bits leaves 1
            // and -1, giving 1/2. A nonnegative exp instead multiplies the mantissa by 2^exp over
            // a denominator of 1.
            val (n, d) = if (exp < 0) {
                BigNumber(mantissa) to BigNumber.Factory.Zero.setBit(-exp)
            } else {
                BigNumber(mantissa).multiply(BigNumber.Factory.Zero.setBit(exp)) to BigNumber.Factory.One
            }
            return of(n, d)
        }

        public fun of(
            numerator: BigNumber,
            denominator: BigNumber,
        ): Fraction {
            val gcd = numerator.gcd(denominator)
            return Fraction(numerator / gcd, denominator / gcd)
        }
    }
}
