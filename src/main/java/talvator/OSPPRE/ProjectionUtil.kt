package talvator.OSPPRE

/**
 * Packs surfaces read from files.
 */
object ProjectionUtil {
    fun <V : Any, A> toSurfaceResult(surface: GridRaster<Int, V>, type: NumericType<V, A>): SurfaceResult =
        SurfaceResult(surface, type)
}
