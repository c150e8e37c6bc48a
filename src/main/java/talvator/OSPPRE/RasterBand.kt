package talvator.OSPPRE

import org.gdal.gdal.Band

/**
 * One band of a GDAL raster. The write helpers take the block as (ySize, xOff, xSize, yOff).
 */
class RasterBand(val band: Band) {
    /** The band's no-data value, or null when it has none. */
    val noDataValue: Double?
        get() {
            val holder = arrayOfNulls<Double>(1)
            band.GetNoDataValue(holder)
            return holder[0]
        }

    fun setNoDataValue(value: Double) {
        band.SetNoDataValue(value)
    }

    /** The same as [setNoDataValue]. */
    fun setNoData(value: Double) = setNoDataValue(value)

    /** The number of columns. */
    fun width(): Int = band.xSize

    /** The number of rows. */
    fun height(): Int = band.ySize

    /** GDAL's code for the cell type (1 Byte, 2 UInt16, 3 Int16, 5 Int32, 6 Float32, 7 Float64). */
    fun dataType(): Int = band.dataType

    fun writeBytes(ySize: Int, xOff: Int, xSize: Int, yOff: Int, array: ByteArray) {
        band.WriteRaster(xOff, yOff, xSize, ySize, array)
    }

    fun writeShorts(ySize: Int, xOff: Int, xSize: Int, yOff: Int, array: ShortArray) {
        band.WriteRaster(xOff, yOff, xSize, ySize, array)
    }

    fun writeInts(ySize: Int, xOff: Int, xSize: Int, yOff: Int, array: IntArray) {
        band.WriteRaster(xOff, yOff, xSize, ySize, array)
    }

    fun writeFloats(ySize: Int, xOff: Int, xSize: Int, yOff: Int, array: FloatArray) {
        band.WriteRaster(xOff, yOff, xSize, ySize, array)
    }

    fun writeDoubles(ySize: Int, xOff: Int, xSize: Int, yOff: Int, array: DoubleArray) {
        band.WriteRaster(xOff, yOff, xSize, ySize, array)
    }
}
