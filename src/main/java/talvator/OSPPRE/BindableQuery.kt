package talvator.OSPPRE

import android.annotation.SuppressLint
import atak.core.NonNull2
import atak.core.Nullable2

class BindableQuery(@NonNull2 override val sql:String,
                    @Nullable2 private val bindArgs: Array<Any?>?) : SqlQuery {

    constructor(query:String) : this(query,null)

    /**
     * Bind to Statement.
     *
     * @param statement The statement.
     */
    override fun bindTo(@NonNull2 statement: ValueWriter) =
        bind(statement, bindArgs)

    /**
     * Returns zero when the query was built without arguments.
     */
    override fun argCount(): Int = bindArgs?.size ?: 0

    companion object {
        /**
         * Bind a single arg to statement.
         */
        private fun bindArg(statement: ValueWriter, index: Int, arg: Any?) {
            // Floats are widened to double, and Booleans are stored as long 1 or 0. Any other type
            // throws IllegalArgumentException.
            when (arg) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, arg)
                is Float -> statement.bindDouble(index, arg.toDouble())
                is Double -> statement.bindDouble(index, arg)
                is Long -> statement.bindLong(index, arg)
                is Int -> statement.bindLong(index, arg.toLong())
                is Short -> statement.bindLong(index, arg.toLong())
                is Byte -> statement.bindLong(index, arg.toLong())
                is String -> statement.bindString(index, arg)
                is Boolean -> statement.bindLong(index, if (arg) 1 else 0)
                else -> throw IllegalArgumentException(
                    "Cannot bind $arg at index $index " +
                            "Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                )
            }
        }

        /**
         * Helper method to bind given set of arguments to a statement.
         *
         * @param statement The statement.
         * @param bindArgs Set of arguments. Supported types are null, byte arrays, floats, doubles,
         * longs, ints, shorts, bytes, strings and booleans.
         */
        @JvmStatic
        @SuppressLint("SyntheticAccessor")
        fun bind(@NonNull2 statement: ValueWriter, @Nullable2 bindArgs: Array<Any?>?) {
            // Null arguments bind nothing. Parameter indices are 1-based, so element 0 binds to
            // index 1.
            if (bindArgs == null) return

            // Bind each argument to the statement based on its type
            bindArgs.forEachIndexed { index, arg ->
                bindArg(
                    statement,
                    index + 1,
                    arg
                )
            }
        }
    }
}
