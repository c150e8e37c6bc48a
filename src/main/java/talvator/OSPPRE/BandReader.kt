package talvator.OSPPRE

/**
 * Reads a block of [xSize] by [ySize] cells at (x, y) from a band, row by row.
 */
object BandReader {
    fun readBytes(band: RasterBand, x: Int, y: Int, xSize: Int, ySize: Int): ByteArray =
        ByteArray(xSize * ySize).also { band.band.ReadRaster(x, y, xSize, ySize, it) }

    fun readShorts(band: RasterBand, x: Int, y: Int, xSize: Int, ySize: Int): ShortArray =
        ShortArray(xSize * ySize).also { band.band.ReadRaster(x, y, xSize, ySize, it) }

    fun readInts(band: RasterBand, x: Int, y: Int, xSize: Int, ySize: Int): IntArray =
        IntArray(xSize * ySize).also { band.band.ReadRaster(x, y, xSize, ySize, it) }

    fun readFloats(band: RasterBand, x: Int, y: Int, xSize: Int, ySize: Int): FloatArray =
        FloatArray(xSize * ySize).also { band.band.ReadRaster(x, y, xSize, ySize, it) }

    fun readDoubles(band: RasterBand, x: Int, y: Int, xSize: Int, ySize: Int): DoubleArray =
        DoubleArray(xSize * ySize).also { band.band.ReadRaster(x, y, xSize, ySize, it) }

    /** Band 1 of the source's dataset. */
    fun of(source: RasterSource.FromDataset): RasterBand = RasterBand(source.dataset.GetRasterBand(1))
}
