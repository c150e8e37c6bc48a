package talvator.OSPPRE

/**
 * A numeric cell type of a raster: the same as [RasterWriter].
 */
typealias NumericType<V, A> = RasterWriter<V, A>
