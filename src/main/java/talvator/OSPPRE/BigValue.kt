package talvator.OSPPRE

import java.math.BigInteger

/**
 * An arbitrary-size integer held in a [BigInteger]; the [Numeric] operations change it in place,
 * the [BigArithmetic] ones work on a copy.
 */
public class BigValue(private var value: BigInteger) : Numeric<BigValue>, BigArithmetic<BigValue> {
  override fun getFactory(): Numeric.Factory<BigValue> = Factory

  override fun copy(): BigValue = BigValue(value)

  override fun add(other: BigValue): BigValue = apply { value = value.add(other.value) }

  override fun subtract(other: BigValue): BigValue = apply { value = value.subtract(other.value) }

  override fun multiply(other: BigValue): BigValue = apply { value = value.multiply(other.value) }

  /** Truncates toward zero, as integer division does. */
  override fun divideBy(other: BigValue): BigValue = apply { value = value.divide(other.value) }

  /** The remainder keeps the sign of the dividend. */
  override fun remainderBy(other: BigValue): BigValue = apply { value = value.rem(other.value) }

  override fun equals(other: Any?): Boolean = other is BigValue && value == other.value

  override fun hashCode(): Int = value.hashCode()

  override fun toString(): String = value.toString()

  public companion object Factory : Numeric.Factory<BigValue> {
    override fun fromByte(value: Byte): BigValue = fromLong(value.toLong())

    override fun fromShort(value: Short): BigValue = fromLong(value.toLong())

    override fun fromInt(value: Int): BigValue = fromLong(value.toLong())

    override fun fromLong(value: Long): BigValue = BigValue(BigInteger.valueOf(value))

    override fun fromString(value: String, base: Int): BigValue = BigValue(BigInteger(value, base))
  }
}
