package talvator.OSPPRE

/**
 * Names for the parts of a [GridRaster] used when warping it.
 */

/** The dataset of the surface; the same as [GridRaster.dataset]. */
val <A, C : Any> GridRaster<A, C>.effect: Effect<GdalDataset>
    get() = dataset

/** The directions of the surface, one band each; the same as [GridRaster.directions]. */
val <A, C : Any> GridRaster<A, C>.tiles: List<GridPoint<A>>
    get() = directions

/**
 * The surface in [file], its cells read as [type]. With [keepNoData] false, the no-data value of
 * each band is dropped from the file first, so every cell counts as data.
 */
fun <V : Any, A> GridRaster.Companion.fromFile(
    file: DataFile,
    directions: List<GridPoint<Int>>,
    type: NumericType<V, A>,
    keepNoData: Boolean = true
): GridRaster<Int, V>? {
    if (!keepNoData) {
        GdalApi.openDataset(file)?.let { dataset ->
            (1..dataset.bandCount()).forEach { dataset.band(it).band.DeleteNoDataValue() }
            dataset.close()
        }
    }
    return createForKind(file, directions, type)
}

/** The width of a cell; the same as [GridSpec.pixelWidth]. */
val GridSpec.pixelWidth: Double
    get() = pixelWidth()

/** The height of a cell; the same as [GridSpec.pixelHeight]. */
val GridSpec.pixelHeight: Double
    get() = pixelHeight()
