package talvator.OSPPRE

/**
 * A rectangular table of doubles, such as a convolution kernel; [get] takes column, then row.
 */
class Matrix(val columns: Int, val rows: Int, private val values: DoubleArray = DoubleArray(columns * rows)) {
    operator fun get(column: Int, row: Int): Double = values[row * columns + column]

    operator fun set(column: Int, row: Int, value: Double) {
        values[row * columns + column] = value
    }

    /** Every (column, row) cell, row by row. */
    val sqrSeq: Sequence<Pair<Int, Int>>
        get() = sequence {
            for (row in 0 until rows) for (column in 0 until columns) yield(column to row)
        }
}
