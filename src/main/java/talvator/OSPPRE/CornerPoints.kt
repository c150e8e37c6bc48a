package talvator.OSPPRE

/**
 * The distances from the centre cell of the grid to its neighbours along the two grid axes; see
 * [cornerPoints].
 */
fun GridSpec.cornerPoints(): Pair<Distance, Distance> = cornerPoints(this)

/** The same as [cornerPoints] of a [RasterInfo], for any [GridSpec]. */
@JvmName("cornerPointsOf")
fun cornerPoints(spec: GridSpec): Pair<Distance, Distance> = cornerPoints(spec as? RasterInfo ?: GridInfo(spec))

// The grid of a GridSpec, seen as a RasterInfo.
private class GridInfo(spec: GridSpec) : RasterInfo {
    override val width = spec.width
    override val height = spec.height
    override val cellWidth = spec.cellWidth
    override val cellHeight = spec.cellHeight
    override val origin = spec.origin
    override val projection = spec.projection
    override val nodataValue = spec.nodataValue
}
