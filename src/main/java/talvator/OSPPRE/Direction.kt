package talvator.OSPPRE

/**
 * The way a search runs: from start to goal, or from goal back to start.
 */
enum class Direction {
    FORWARD,
    BACKWARD;

    fun opposite(): Direction = if (this == FORWARD) BACKWARD else FORWARD
}
