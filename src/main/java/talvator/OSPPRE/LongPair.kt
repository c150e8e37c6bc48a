package talvator.OSPPRE

/**
 * Two longs, such as the quotient and remainder of a division.
 */
data class LongPair(val first: Long, val second: Long)
