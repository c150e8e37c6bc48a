/*
 * Provides value-returning arithmetic for a big-number type: implementers supply only copy() and
 * getFactory(), and every default method calls copy() and then applies add, subtract, multiply,
 * divideBy or remainderBy to that result. Byte, Short, Int and Long operands are first converted
 * to BigType by the matching factory method. Each primitive overload therefore behaves like the
 * BigType overload given the converted argument. No default method calls an operation on the
 * receiver directly.
 */
package talvator.OSPPRE

public interface BigArithmetic<BigType : Numeric<BigType>> {
  /**
   * Supplies the fromByte, fromShort, fromInt and fromLong conversions that every primitive
   * overload uses to turn its argument into a BigType.
   */
  public fun getFactory(): Numeric.Factory<BigType>

  /**
   * For example, x.remainderByte(7) is x.copy().remainderBy(getFactory().fromByte(7)), the same
   * result as x.remainder(getFactory().fromByte(7)).
   */
  public fun remainderByte(value: Byte): BigType =
      copy().remainderBy(getFactory().fromByte(value))

  public fun divide(other: BigType): BigType =
      copy().divideBy(other)

  public fun plusShort(value: Short): BigType =
      copy().add(getFactory().fromShort(value))

  public fun minusLong(value: Long): BigType =
      copy().subtract(getFactory().fromLong(value))

  public fun plusLong(value: Long): BigType =
      copy().add(getFactory().fromLong(value))

  public fun remainderInt(value: Int): BigType =
      copy().remainderBy(getFactory().fromInt(value))

  public fun remainderLong(value: Long): BigType =
      copy().remainderBy(getFactory().fromLong(value))

  public fun timesLong(value: Long): BigType =
      copy().multiply(getFactory().fromLong(value))

  public fun plusInt(value: Int): BigType =
      copy().add(getFactory().fromInt(value))

  public fun remainder(other: BigType): BigType =
      copy().remainderBy(other)

  public fun minus(other: BigType): BigType =
      copy().subtract(other)

  public fun divideLong(value: Long): BigType =
      copy().divideBy(getFactory().fromLong(value))

  public fun timesInt(value: Int): BigType =
      copy().multiply(getFactory().fromInt(value))

  public fun timesByte(value: Byte): BigType =
      copy().multiply(getFactory().fromByte(value))

  public fun times(other: BigType): BigType =
      copy().multiply(other)

  public fun minusInt(value: Int): BigType =
      copy().subtract(getFactory().fromInt(value))

  public fun remainderShort(value: Short): BigType =
      copy().remainderBy(getFactory().fromShort(value))

  public fun plusByte(value: Byte): BigType =
      copy().add(getFactory().fromByte(value))

  public fun plus(other: BigType): BigType =
      copy().add(other)

  public fun minusByte(value: Byte): BigType =
      copy().subtract(getFactory().fromByte(value))

  public fun divideInt(value: Int): BigType =
      copy().divideBy(getFactory().fromInt(value))

  public fun minusShort(value: Short): BigType =
      copy().subtract(getFactory().fromShort(value))

  public fun timesShort(value: Short): BigType =
      copy().multiply(getFactory().fromShort(value))

  /**
   * Each default method starts from this value and applies its operation to it, so whether the
   * receiver keeps its value after a call such as plus depends on copy returning a separate
   * instance.
   */
  public fun copy(): BigType

  public fun divideByte(value: Byte): BigType =
      copy().divideBy(getFactory().fromByte(value))

  public fun divideShort(value: Short): BigType =
      copy().divideBy(getFactory().fromShort(value))
}
