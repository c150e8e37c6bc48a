package talvator.OSPPRE

/**
 * The geometry of a raster grid: its size in cells, the size of a cell, where it lies and in
 * which projection. Each value can be given under either of its names; the other name reads it.
 */
interface GridSpec {
    /** The number of columns. */
    val width: Int
        get() = cols()

    /** The number of rows. */
    val height: Int
        get() = rows()

    /** The width of a cell in projection units. */
    val cellWidth: Double
        get() = pixelWidth()

    /** The height of a cell in projection units; negative when rows run southward. */
    val cellHeight: Double
        get() = pixelHeight()

    /** The projected position of the grid's corner at cell (0, 0). */
    val origin: GridPoint<Double>
        get() = origin()

    val projection: CoordinateSystem2

    /** The value that marks a cell without data, if any. */
    val nodataValue: Double?
        get() = noData

    val noData: Double?
        get() = noData()

    /** The rectangle the cells cover. */
    val boundingBox: BoundingBox2
        get() {
            val x2 = origin.x + width * cellWidth
            val y2 = origin.y + height * cellHeight
            return BoundingBox2(minOf(origin.x, x2), minOf(origin.y, y2), maxOf(origin.x, x2), maxOf(origin.y, y2))
        }

    fun cols(): Int = width

    fun rows(): Int = height

    fun pixelWidth(): Double = cellWidth

    fun pixelHeight(): Double = cellHeight

    fun origin(): GridPoint<Double> = origin

    fun noData(): Double? = nodataValue
}
