package talvator.OSPPRE

import java.io.Closeable

/**
 * Writes values by index to an output.
 */
interface ValueWriter : Closeable {
    /**
     * Integers arrive as Long, so narrower types are widened first.
     */
    fun writeInt(index: Int, value: Long)
    fun writeFixed(index: Int, value: Double)
    fun writeBinary(index: Int, value: ByteArray)
    fun writeString(index: Int, value: String)
    fun writeNull(index: Int)
    fun finish()

    /** The same as [writeNull], [writeBinary], [writeFixed], [writeInt] and [writeString]. */
    fun bindNull(index: Int) = writeNull(index)
    fun bindBlob(index: Int, value: ByteArray) = writeBinary(index, value)
    fun bindDouble(index: Int, value: Double) = writeFixed(index, value)
    fun bindLong(index: Int, value: Long) = writeInt(index, value)
    fun bindString(index: Int, value: String) = writeString(index, value)
}
