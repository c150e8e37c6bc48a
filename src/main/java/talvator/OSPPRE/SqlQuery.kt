package talvator.OSPPRE

/**
 * An SQL query with its arguments, which it binds to a statement.
 */
interface SqlQuery {
    val sql: String

    fun bindTo(statement: ValueWriter)

    fun argCount(): Int
}
