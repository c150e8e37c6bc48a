package talvator.OSPPRE

/**
 * Finds paths on grid graphs, directly or as a [Task].
 */
interface PathSearch {
    /** The cells of a path from [start] to [dest], or null when none is found. */
    suspend fun findPath(
        g: Graph3<GridPoint<Int>, Double>,
        unit: Unit,
        start: GridPoint<Int>,
        dest: GridPoint<Int>
    ): List<GridPoint<Int>>?

    /** The search as a task from its [Input] to the path. */
    fun searchFlow(): Task<Input<out Graph3<GridPoint<Int>, Double>, Unit, GridPoint<Int>>, List<GridPoint<Int>>?>

    /** What a path search is asked for. */
    class Input<out G, U, P>(private val graph: G, private val unit: U, private val start: P, private val end: P) {
        fun graph(): G = graph

        fun unit(): U = unit

        fun start(): P = start

        fun end(): P = end
    }
}
