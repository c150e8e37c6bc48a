package talvator.OSPPRE

/**
 * What is known about a raster without reading its cells: its grid. Cell size and no-data value
 * can also be given under the names [pixelWidth], [pixelHeight] and [noDataValue].
 */
interface RasterInfo : GridSpec {
    val pixelWidth: Double
        get() = cellWidth

    val pixelHeight: Double
        get() = cellHeight

    val noDataValue: Double?
        get() = nodataValue

    override fun pixelWidth(): Double = pixelWidth

    override fun pixelHeight(): Double = pixelHeight

    override fun noData(): Double? = noDataValue
}
