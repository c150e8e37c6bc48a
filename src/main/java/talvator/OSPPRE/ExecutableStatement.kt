package talvator.OSPPRE

/**
 * A compiled statement whose arguments are bound through [ValueWriter] and that can then be run.
 */
interface ExecutableStatement : ValueWriter {
    /** Runs an INSERT; the row ID of the new row, or -1 if the insert failed. */
    fun insert(): Long

    /** Runs a query that returns one number in one row. */
    fun queryForLong(): Long

    /** Runs a query that returns one text in one row. */
    fun queryForString(): String?

    fun execute()

    /** Runs an UPDATE or DELETE; the number of rows changed. */
    fun executeUpdate(): Int
}
