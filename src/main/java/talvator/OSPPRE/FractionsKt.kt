package talvator.OSPPRE

/**
 * Members of [Fraction] its callers use under other names.
 */

/** 160/9: a full turn of 360 degrees is 6400 mils. */
public val MILS_PER_DEGREE: Fraction = Fraction.of(BigNumber(160L), BigNumber(9L))

/** The factory itself, for callers that write `Fraction.FACTORY.zero()`. */
public val Fraction.Factory.FACTORY: Fraction.Factory get() = this

public val Fraction.Factory.ONE: Fraction get() = One

public fun Fraction.Factory.zero(): Fraction = Zero

/** Degrees per radian (57.2958), the scale that turns radians into the degrees an [Angle] holds. */
public fun Fraction.Factory.unitScale(): Fraction = DecimalFactory.of(57.2958)

/** The exact binary value of [d]. */
public fun Fraction.Factory.of(d: Double): Fraction = fromDouble(d)

public fun Double.toFraction(): Fraction = Fraction.fromDouble(this)

/** The exact decimal value of this Double, see [DecimalFactory.of]. */
public fun Double.toDecimal(): Fraction = DecimalFactory.of(this)

@JvmName("decimalOf")
public fun toDecimal(value: Double): Fraction = DecimalFactory.of(value)

public fun Fraction.multiply(other: Fraction): Fraction = this * other

public fun Fraction.divide(other: Fraction): Fraction = this / other

public operator fun Fraction.minus(other: Fraction): Fraction =
  subtractWithoutReduction(other).let { Fraction.of(it.numerator, it.denominator) }

public fun Fraction.toDoubleValue(): Double = toDouble()

/** The same as [Fraction.plus]. */
public fun Fraction.add(other: Fraction): Fraction = this + other
