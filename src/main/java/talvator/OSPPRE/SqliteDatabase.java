package talvator.OSPPRE;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * An open SQLite database of the plug-in.
 */
public class SqliteDatabase {
    private final SQLiteDatabase db;

    public SqliteDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) { db.execSQL(sql); }

    /** Runs the statement with the values bound to its parameters. */
    public void execSQL(String sql, Object[] args) { db.execSQL(sql, args); }

    public Cursor query(String sql) { return db.rawQuery(sql, null); }

    /** Runs the query with the values bound to its parameters. */
    public Cursor query(String sql, String[] args) { return db.rawQuery(sql, args); }

    public boolean inTransaction() { return db.inTransaction(); }
    public void beginTransaction() { db.beginTransaction(); }
    public void setTransactionSuccessful() { db.setTransactionSuccessful(); }
    public void endTransaction() { db.endTransaction(); }

    /** Only before the database is open, from OpenHelperCallback.onConfigure. */
    public void enableWriteAheadLogging() { db.enableWriteAheadLogging(); }
}
