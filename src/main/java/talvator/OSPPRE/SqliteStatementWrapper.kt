/*
 * Adapts an Android SQLiteStatement to ExecutableStatement, with each operation forwarding to
 * exactly one statement call.
 */
package talvator.OSPPRE

import android.database.sqlite.SQLiteStatement

class SqliteStatementWrapper(delegate: SQLiteStatement) : BaseStatement(delegate), ExecutableStatement {
    private val statement: SQLiteStatement = delegate

    /**
     * executeInsert returns the new row ID, or -1 on failure.
     */
    override fun insert(): Long = statement.executeInsert()

    override fun queryForLong(): Long = statement.simpleQueryForLong()

    override fun queryForString(): String? = statement.simpleQueryForString()

    override fun execute() {
        statement.execute()
    }

    /**
     * Returns the number of rows affected.
     */
    override fun executeUpdate(): Int = statement.executeUpdateDelete()
}
