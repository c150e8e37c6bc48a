package talvator.OSPPRE;

/**
 * Settings every database of the plug-in opens with.
 */
public final class DatabaseUtil {
    private DatabaseUtil() {
    }

    /** Write-ahead logging, so readers do not wait for a writer. */
    public static void configure(SqliteDatabase db) { db.enableWriteAheadLogging(); }
}
