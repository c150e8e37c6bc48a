package talvator.OSPPRE

/**
 * A raster of costs whose cell type is hidden; a [Visitor] gets the type and the raster back
 * together.
 */
interface CostSurface : RasterInfo {
    fun <R> accept(visitor: Visitor<R>): R

    interface Visitor<R> {
        fun <N : NumericType<V, A>, V : Comparable<V>, A> visit(numericType: N, costSurface: RasterSource<Int, out V>): R
    }
}
