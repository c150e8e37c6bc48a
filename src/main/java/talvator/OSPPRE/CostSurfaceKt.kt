/*
 * Links raw rasters to cost surfaces. asNumericSurface wraps a raster together with its numeric
 * type. convertCostType uses a visitor to recover that type and convert every cell to another
 * numeric type through Double.
 */
package talvator.OSPPRE

fun <V : Comparable<V>, A> CostSurface.convertCostType(
    type: NumericType<V, A>
): RasterSource<Int, V> =
    accept(
        object : CostSurface.Visitor<RasterSource<Int, V>> {
            override fun <N1 : NumericType<V1, A1>, V1 : Comparable<V1>, A1> visit(
                numericType: N1,
                costSurface: RasterSource<Int, out V1>
            ): RasterSource<Int, V> =
                mapValues(costSurface) { type.fromDouble(numericType.toDouble(it)) }
        }
    )

fun <N : NumericType<V, A>, V : Comparable<V>, A> RasterSource<Int, out V>.asNumericSurface(numericType: N): CostSurface =
    object : CostSurface, RasterInfo by this {

        // The visitor receives the numeric type and raster together, keeping their type parameters
        // linked.
        override fun <R> accept(visitor: CostSurface.Visitor<R>): R = visitor.visit(numericType, this@asNumericSurface)
    }
