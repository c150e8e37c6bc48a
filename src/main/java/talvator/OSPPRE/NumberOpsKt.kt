/*
 * Lets a Byte, Short, Int or Long stand on the left of an operation with a BigValue. Each operator
 * extension converts its receiver into a BigValue with the factory taken from the right operand,
 * using the fromX extensions below. It then calls plus, minus, times, divide or remainder on that
 * converted value, passing the BigValue as the argument. The result keeps the primitive as the
 * left operand and is built with the same factory as the BigValue.
 */
package talvator.OSPPRE

public fun Byte.plusByte(other: BigValue): BigValue { return fromByte(other.getFactory()).plus(other) }

public fun Int.plusInt(other: BigValue): BigValue { return fromInt(other.getFactory()).plus(other) }

public fun Long.plusLong(other: BigValue): BigValue { return fromLong(other.getFactory()).plus(other) }

public fun Short.plusShort(other: BigValue): BigValue { return fromShort(other.getFactory()).plus(other) }

public fun Byte.minusByte(other: BigValue): BigValue { return fromByte(other.getFactory()).minus(other) }

/**
 * Operand order is kept: 5.minusInt(x) computes fromInt(5) minus x, that is 5 - x rather than x -
 * 5; divide and remainder below follow the same order, so 7.divideInt(x) is 7 / x.
 */
public fun Int.minusInt(other: BigValue): BigValue { return fromInt(other.getFactory()).minus(other) }

public fun Long.minusLong(other: BigValue): BigValue { return fromLong(other.getFactory()).minus(other) }

public fun Short.minusShort(other: BigValue): BigValue { return fromShort(other.getFactory()).minus(other) }

public fun Byte.timesByte(other: BigValue): BigValue { return fromByte(other.getFactory()).times(other) }

public fun Int.timesInt(other: BigValue): BigValue { return fromInt(other.getFactory()).times(other) }

public fun Long.timesLong(other: BigValue): BigValue { return fromLong(other.getFactory()).times(other) }

public fun Short.timesShort(other: BigValue): BigValue { return fromShort(other.getFactory()).times(other) }

public fun Byte.divideByte(other: BigValue): BigValue { return fromByte(other.getFactory()).divide(other) }

public fun Int.divideInt(other: BigValue): BigValue { return fromInt(other.getFactory()).divide(other) }

public fun Long.divideLong(other: BigValue): BigValue { return fromLong(other.getFactory()).divide(other) }

public fun Short.divideShort(other: BigValue): BigValue { return fromShort(other.getFactory()).divide(other) }

public fun Byte.remainderByte(other: BigValue): BigValue { return fromByte(other.getFactory()).remainder(other) }

public fun Int.remainderInt(other: BigValue): BigValue { return fromInt(other.getFactory()).remainder(other) }

public fun Long.remainderLong(other: BigValue): BigValue { return fromLong(other.getFactory()).remainder(other) }

public fun Short.remainderShort(other: BigValue): BigValue { return fromShort(other.getFactory()).remainder(other) }

/**
 * The fromX extensions only forward to the factory; inside the operator extensions above they
 * resolve because the primitive is the implicit receiver.
 */
public fun Byte.fromByte(creator: Numeric.Factory<BigValue>): BigValue = creator.fromByte(this)

public fun Int.fromInt(creator: Numeric.Factory<BigValue>): BigValue = creator.fromInt(this)

public fun Long.fromLong(creator: Numeric.Factory<BigValue>): BigValue = creator.fromLong(this)

/**
 * base defaults to 10, so "42".fromString(f) is f.fromString("42", 10); the parsing itself is done
 * by the factory.
 */
public fun String.fromString(creator: Numeric.Factory<BigValue>, base: Int = 10): BigValue =
  creator.fromString(this, base)

public fun Short.fromShort(creator: Numeric.Factory<BigValue>): BigValue = creator.fromShort(this)
