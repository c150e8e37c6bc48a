package talvator.OSPPRE

/**
 * A length of time, held in milliseconds.
 */
class Duration(val millis: Long) {
    /** The length in seconds, with the fraction of a second. */
    val seconds: Double
        get() = millis / 1000.0

    override fun equals(other: Any?): Boolean = other is Duration && millis == other.millis

    override fun hashCode(): Int = millis.hashCode()

    override fun toString(): String = "Duration(millis=$millis)"
}
