package talvator.OSPPRE

/**
 * Makes offsets from hours, minutes and seconds.
 */
object OffsetFactory {
    /** Each part carries its own sign; a null part counts as zero. */
    fun create(hours: Int?, minutes: Int?, seconds: Int?): TotalSecondsOffset =
        TotalSecondsOffset((hours ?: 0) * 3600 + (minutes ?: 0) * 60 + (seconds ?: 0))
}
