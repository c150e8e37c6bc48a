package talvator.OSPPRE

/**
 * A grid of cells with a cost for each step from a cell in one of a set of directions (offsets).
 * The directions, costs and size can each be given under either of their names.
 */
interface DirectedSurface<A, out V> {
    /** The number of columns. */
    val width: Int

    /** The number of rows. */
    val height: Int

    /** The offsets a step may take, such as the eight neighbouring cells. */
    val points: List<GridPoint<A>>
        get() = directions

    val directions: List<GridPoint<A>>
        get() = points

    operator fun contains(point: GridPoint<A>): Boolean

    /** The cost of the step from [point] in [direction]. */
    @Suppress("UNCHECKED_CAST")
    fun cost(point: GridPoint<A>, direction: GridPoint<A>): V = valueAt(point, direction) as V

    fun valueAt(point: GridPoint<A>, direction: GridPoint<A>): V? = cost(point, direction)

    fun close()

    fun rowCount(): Int = height

    fun columnCount(): Int = width

    fun nodes(): Iterable<GridPoint<A>> = points
}
