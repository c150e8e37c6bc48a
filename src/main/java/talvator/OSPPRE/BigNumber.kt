package talvator.OSPPRE

import java.math.BigInteger

/**
 * An immutable arbitrary-size integer, the numerator and denominator of a [Fraction].
 */
public class BigNumber internal constructor(internal val value: BigInteger) : Comparable<BigNumber> {
  public constructor(value: Long) : this(BigInteger.valueOf(value))

  public operator fun plus(other: BigNumber): BigNumber = BigNumber(value.add(other.value))

  public operator fun minus(other: BigNumber): BigNumber = BigNumber(value.subtract(other.value))

  public operator fun times(other: BigNumber): BigNumber = multiply(other)

  /** Truncates toward zero. */
  public operator fun div(other: BigNumber): BigNumber = BigNumber(value.divide(other.value))

  public fun multiply(other: BigNumber): BigNumber = BigNumber(value.multiply(other.value))

  /** This number with bit [n] set, so Zero.setBit(3) is 8. */
  public fun setBit(n: Int): BigNumber = BigNumber(value.setBit(n))

  /** The greatest common divisor, never negative. */
  public fun gcd(other: BigNumber): BigNumber = BigNumber(value.gcd(other.value))

  /** With [exactRequired] a value out of range throws; without it the low bits are kept. */
  public fun toInt(exactRequired: Boolean): Int = if (exactRequired) value.intValueExact() else value.toInt()

  public fun toLong(exactRequired: Boolean): Long = if (exactRequired) value.longValueExact() else value.toLong()

  override fun compareTo(other: BigNumber): Int = value.compareTo(other.value)

  override fun equals(other: Any?): Boolean = other is BigNumber && value == other.value

  override fun hashCode(): Int = value.hashCode()

  override fun toString(): String = value.toString()

  public companion object Factory {
    public val Zero: BigNumber = BigNumber(BigInteger.ZERO)

    public val One: BigNumber = BigNumber(BigInteger.ONE)
  }
}
