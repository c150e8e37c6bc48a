package talvator.OSPPRE

/**
 * A mutable arbitrary-size number; each operation changes the receiver in place and returns it.
 */
public interface Numeric<T : Numeric<T>> {
  public fun add(other: T): T

  public fun subtract(other: T): T

  public fun multiply(other: T): T

  public fun divideBy(other: T): T

  public fun remainderBy(other: T): T

  /** Makes numbers of one kind from primitives and text. */
  public interface Factory<T> {
    public fun fromByte(value: Byte): T

    public fun fromShort(value: Short): T

    public fun fromInt(value: Int): T

    public fun fromLong(value: Long): T

    public fun fromString(value: String, base: Int): T
  }
}
