package talvator.OSPPRE

/**
 * Anything with a size in cells, [DirectedSurface.width] by [DirectedSurface.height].
 */
typealias RasterSize<A> = DirectedSurface<A, *>
