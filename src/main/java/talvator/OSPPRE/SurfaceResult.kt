package talvator.OSPPRE

/**
 * A cost surface read from a file, with the cell type it was read as.
 */
class SurfaceResult(val surface: GridRaster<Int, *>, val type: NumericType<*, *>)
