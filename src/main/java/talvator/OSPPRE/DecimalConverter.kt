package talvator.OSPPRE

import java.math.BigDecimal
import java.math.MathContext

/**
 * Turns big integers into decimals; its members are used inside `with(DecimalConverter.Default)`.
 */
public interface DecimalConverter {
  public fun BigNumber.toDecimal(): BigDecimal

  /** Divides to the context's precision. */
  public fun BigDecimal.divide(other: BigDecimal, context: DecimalContext): BigDecimal

  /** With [exactRequired] a value that a Double cannot hold exactly throws. */
  public fun BigDecimal.toDouble(exactRequired: Boolean): Double

  public object Default : DecimalConverter {
    override fun BigNumber.toDecimal(): BigDecimal = BigDecimal(value)

    override fun BigDecimal.divide(other: BigDecimal, context: DecimalContext): BigDecimal {
      // HALF_CEILING rounds a tie up for a positive quotient and down (toward zero) for a negative one
      val negative = signum() * other.signum() < 0
      val mode = when (context.rounding) {
        RoundingMode.ROUND_HALF_CEILING -> if (negative) java.math.RoundingMode.HALF_DOWN else java.math.RoundingMode.HALF_UP
      }
      return divide(other, MathContext(context.precision.toInt(), mode))
    }

    override fun BigDecimal.toDouble(exactRequired: Boolean): Double {
      val d = toDouble()
      if (exactRequired && BigDecimal(d).compareTo(this) != 0) throw ArithmeticException("$this is not exact as a Double")
      return d
    }
  }
}
