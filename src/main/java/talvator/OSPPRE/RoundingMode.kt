package talvator.OSPPRE

/**
 * How a decimal result is rounded to its precision.
 */
public enum class RoundingMode {
  /** To the nearest digit; a tie goes toward positive infinity. */
  ROUND_HALF_CEILING,
}
