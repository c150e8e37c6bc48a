package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A database of the plug-in; the generated subclass (Name_Impl) gives its schema and DAOs,
 * DatabaseBuilder builds it.
 */
public abstract class DatabaseBase {
    /** Told when the database is created, opened or dropped. */
    protected List<Callback> callbacks = new ArrayList<>();
    /** The open database, once opened. */
    protected volatile SqliteDatabase mSqliteDatabase;
    private OpenHelper openHelper;
    private InvalidationTracker invalidationTracker;

    /** Sets the database up from its configuration; the file is opened on first use. */
    void init(DatabaseConfiguration configuration) {
        openHelper = createOpenHelper(configuration);
        invalidationTracker = createInvalidationTracker();
    }

    public OpenHelper getOpenHelper() { return openHelper; }

    /** Called as the database opens, before the callbacks are told. */
    protected void internalInit(SqliteDatabase db) {
        mSqliteDatabase = db;
    }

    /** Transactions here are plain blocking ones; there are no suspending transactions to be inside of. */
    public void assertNotSuspendingTransaction() {
    }

    public void beginTransaction() { openHelper.getWritableDatabase().beginTransaction(); }

    public void setTransactionSuccessful() { openHelper.getWritableDatabase().setTransactionSuccessful(); }

    public void endTransaction() { openHelper.getWritableDatabase().endTransaction(); }

    public abstract void clearAllTables();

    protected abstract InvalidationTracker createInvalidationTracker();

    protected abstract OpenHelper createOpenHelper(DatabaseConfiguration configuration);

    public abstract List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs);

    public abstract Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs();

    protected abstract Map<Class<?>, List<Class<?>>> getRequiredTypeConverters();

    /** Told of the database's life: created, opened, or dropped by a destructive migration. */
    public abstract static class Callback {
        public void onCreate(SqliteDatabase db) {
        }

        public void onOpen(SqliteDatabase db) {
        }

        public void onDestructiveMigration(SqliteDatabase db) {
        }
    }
}
