package talvator.OSPPRE

import java.math.BigDecimal
import java.math.BigInteger

/**
 * Makes exact decimal values as [Fraction]s: 0.3048 becomes 3048/10000 (reduced), not the nearest
 * binary fraction.
 */
public object DecimalFactory {
  public fun of(value: Double): Fraction {
    val decimal = BigDecimal.valueOf(value).stripTrailingZeros()
    return if (decimal.scale() <= 0) {
      Fraction.of(BigNumber(decimal.toBigIntegerExact()), BigNumber.One)
    } else {
      Fraction.of(BigNumber(decimal.unscaledValue()), BigNumber(BigInteger.TEN.pow(decimal.scale())))
    }
  }
}
