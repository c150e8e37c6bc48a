package talvator.OSPPRE

/**
 * A rectangular table of doubles, such as a convolution kernel; [get] takes column, then row.
 */
class Matrix(val cols: Int, val rows: Int, val values: DoubleArray = DoubleArray(cols * rows)) {
    operator fun get(column: Int, row: Int): Double = values[row * cols + column]

    operator fun set(column: Int, row: Int, value: Double) {
        values[row * cols + column] = value
    }

    /** Every (column, row) cell, row by row. */
    val sqrSeq: Sequence<Pair<Int, Int>>
        get() = sequence {
            for (row in 0 until rows) for (column in 0 until cols) yield(column to row)
        }
}

/** A matrix of [cols] by [rows] with [values] given row by row. */
fun matrixOf(cols: Int, rows: Int, vararg values: Double): Matrix = Matrix(cols, rows, values)
