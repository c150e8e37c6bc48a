package talvator.OSPPRE

/**
 * A UTC offset in seconds; negative is west of Greenwich.
 */
data class TotalSecondsOffset(val totalSeconds: Int)
