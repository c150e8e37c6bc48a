package talvator.OSPPRE

/**
 * The number of significant digits a decimal division keeps, and how it rounds the last one.
 */
public data class DecimalContext(val precision: Long, val rounding: RoundingMode)
