package talvator.OSPPRE

/**
 * Values looked up by key over a grid, without a place on the earth.
 */
interface TileGrid<A, out C> {
    operator fun get(key: A): C

    operator fun contains(point: A): Boolean
}
