package talvator.OSPPRE

/**
 * Cell values of a grid together with the step [directions] a search over it may take.
 */
interface DirectedSurfaceView<A, C> {
    val directions: List<GridPoint<A>>

    val width: Int

    val height: Int

    operator fun contains(point: GridPoint<A>): Boolean

    fun valueAt(point: GridPoint<A>): C

    fun close()
}
