package talvator.OSPPRE

import android.database.sqlite.SQLiteProgram

/**
 * Binds values to an SQLite program; parameter indices are 1-based.
 */
abstract class BaseStatement(private val delegate: SQLiteProgram) : ValueWriter {
    override fun writeInt(index: Int, value: Long) = delegate.bindLong(index, value)

    override fun writeFixed(index: Int, value: Double) = delegate.bindDouble(index, value)

    override fun writeBinary(index: Int, value: ByteArray) = delegate.bindBlob(index, value)

    override fun writeString(index: Int, value: String) = delegate.bindString(index, value)

    override fun writeNull(index: Int) = delegate.bindNull(index)

    /** Clears every bound value, so the statement can be bound again. */
    override fun finish() = delegate.clearBindings()

    override fun close() = delegate.close()
}
