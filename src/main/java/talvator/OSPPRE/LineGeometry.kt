package talvator.OSPPRE

/**
 * A geometry made of a line of [points]; a ring when the last point repeats the first.
 */
class LineGeometry(val points: Array<Coordinate>, private val printer: PointPrinter) : Geometry2() {
    /** The points as [PointPrinter.format] writes them. */
    override fun toString(): String = printer.format(points)
}
