/*
 * Concrete database that creates, opens and checks the single lost-person-instance table and hands
 * out one shared data-access object. createOpenHelper wires a callback that builds the schema and
 * writes an identity hash on first creation. On later opens, the callback compares the live table
 * layout with the expected one and then runs any registered callbacks. clearAllTables empties the
 * table inside a transaction and then compacts the file. The remaining overrides report that there
 * are no auto-migrations and which converters the data-access object needs.
 */
package com.galdetix.android.landsar.backend.storage;

import androidx.annotation.NonNull;

import talvator.OSPPRE.AutoMigrationSpec;
import talvator.OSPPRE.DatabaseBase;
import talvator.OSPPRE.DatabaseConfiguration;
import talvator.OSPPRE.DatabaseUtil;
import talvator.OSPPRE.InvalidationTracker;
import talvator.OSPPRE.LostPersonDao;
import talvator.OSPPRE.LostPersonDaoImpl;
import talvator.OSPPRE.Migration;
import talvator.OSPPRE.OpenHelper;
import talvator.OSPPRE.OpenHelperCallback;
import talvator.OSPPRE.SqliteDatabase;
import talvator.OSPPRE.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Lazily created data-access object; it is volatile so the unlocked read in getLostPersonDao
     * sees a fully built instance.
     */
    private volatile LostPersonDao database;

    public AppDatabase_Impl() {
    }

    @Override
    public LostPersonDao getLostPersonDao() {
        // The fast path returns without locking; the second null check inside the lock ensures
        // that threads racing on the first call still create only one instance.
        if (this.database != null) {
            return this.database;
        } else {
            synchronized(this) {
                if (this.database == null) {
                    this.database = new LostPersonDaoImpl(this);
                }

                return this.database;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // The delete must run inside a transaction this object manages, so it is refused while a
        // suspending transaction is active.
        this.assertNotSuspendingTransaction();
        SqliteDatabase writableDatabase = this.getOpenHelper().getWritableDatabase();

        try {
            this.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `LostPersonInstanceWrapper`");
            this.setTransactionSuccessful();
        } finally {
            // The finally block always ends the transaction, even if the delete throws, before it
            // checkpoints and compacts.
            this.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is skipped while an outer transaction is still open on this connection,
            // because SQLite rejects VACUUM inside a transaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }

        }

    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // Change notification covers only this one table; there are no shadow tables and no views
        // to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LostPersonInstanceWrapper");
    }

    @Override
    protected OpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 5 given here matches the version declared on the abstract database.
        OpenHelperCallback _openCallback = new OpenHelperCallback(configuration, new OpenHelperCallback.Callback(5) {
            @Override
            public void onCreate(SqliteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `LostPersonInstanceWrapper` (`lpiUUID` BLOB NOT NULL, `lostPersonInstancePath` TEXT, `searchInfoList` TEXT, PRIMARY KEY(`lpiUUID`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written to the master table is the same string as the first hash passed
                // to the callback constructor below, which lets a later open compare the stored
                // schema identity with the compiled one.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'adb1f22471f16dac6bb5da36e9afccae')");
                // The list of registered callbacks may be null when none were added, so it is
                // checked before each loop.
                if (AppDatabase_Impl.this.callbacks != null) {
                    int size = AppDatabase_Impl.this.callbacks.size();

                    for(int i = 0; i < size; ++i) {
                        ((DatabaseBase.Callback)AppDatabase_Impl.this.callbacks.get(i)).onCreate(db);
                    }
                }

            }

            @Override
            public void onDrop(SqliteDatabase db) {
                // Used when the schema is rebuilt from scratch: the table is dropped, and every
                // callback is told that a destructive migration happened.
                db.execSQL("DROP TABLE IF EXISTS `LostPersonInstanceWrapper`");
                if (AppDatabase_Impl.this.callbacks != null) {
                    int size = AppDatabase_Impl.this.callbacks.size();

                    for(int i = 0; i < size; ++i) {
                        ((DatabaseBase.Callback)AppDatabase_Impl.this.callbacks.get(i)).onDestructiveMigration(db);
                    }
                }

            }

            @Override
            public void onPreMigrate(SqliteDatabase db) {
            }

            @Override
            public void onPostMigrate(SqliteDatabase db) {
            }

            @Override
            public void onOpen(SqliteDatabase db) {
                // The handle is stored before internalInit and the user callbacks run, so both can
                // rely on it.
                AppDatabase_Impl.this.mSqliteDatabase = db;
                AppDatabase_Impl.this.internalInit(db);
                if (AppDatabase_Impl.this.callbacks != null) {
                    int size = AppDatabase_Impl.this.callbacks.size();

                    for(int i = 0; i < size; ++i) {
                        ((DatabaseBase.Callback)AppDatabase_Impl.this.callbacks.get(i)).onOpen(db);
                    }
                }

            }

            @Override
            public OpenHelperCallback.ValidationResult validateMigration(SqliteDatabase db) {
                // Expected layout: lpiUUID is a non-null BLOB and the first primary-key column;
                // the other two columns are nullable TEXT outside the key. No foreign keys or
                // indices are expected.
                HashMap _columnsLostPersonInstanceWrapper = new HashMap(3);
                _columnsLostPersonInstanceWrapper.put("lpiUUID", new TableInfo.Column("lpiUUID", "BLOB", true, 1, (String)null, 1));
                _columnsLostPersonInstanceWrapper.put("lostPersonInstancePath", new TableInfo.Column("lostPersonInstancePath", "TEXT", false, 0, (String)null, 1));
                _columnsLostPersonInstanceWrapper.put("searchInfoList", new TableInfo.Column("searchInfoList", "TEXT", false, 0, (String)null, 1));
                HashSet _foreignKeysLostPersonInstanceWrapper = new HashSet(0);
                HashSet _indicesLostPersonInstanceWrapper = new HashSet(0);
                TableInfo _infoLostPersonInstanceWrapper = new TableInfo("LostPersonInstanceWrapper", _columnsLostPersonInstanceWrapper, _foreignKeysLostPersonInstanceWrapper, _indicesLostPersonInstanceWrapper);
                TableInfo _existingLostPersonInstanceWrapper = TableInfo.read(db, "LostPersonInstanceWrapper");
                // Any difference from the layout actually read from the file fails validation, and
                // the message contains both the expected and the found layouts.
                if (!_infoLostPersonInstanceWrapper.equals(_existingLostPersonInstanceWrapper)) {
                    return new OpenHelperCallback.ValidationResult(false, "LostPersonInstanceWrapper(com.galdetix.android.landsar.backend.storage.model.LostPersonInstanceWrapper).\n Expected:\n" + _infoLostPersonInstanceWrapper + "\n Found:\n" + _existingLostPersonInstanceWrapper);
                } else {
                    return new OpenHelperCallback.ValidationResult(true, (String)null);
                }
            }

            @Override
            public void onConfigure(SqliteDatabase db) {
                DatabaseUtil.configure(db);
            }
        }, "adb1f22471f16dac6bb5da36e9afccae", "aa9bf179f9d48c437b02ee0e4947f12a");
        // The helper is built with the configured context, file name and the callback above; the
        // configuration's factory then supplies the concrete helper.
        OpenHelper.Builder _sqliteConfigBuilder = OpenHelper.Builder.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations exist, so the list is empty and no specs are required.
        return Arrays.asList();
    }
    

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet _autoMigrationSpecs = new HashSet();
        return _autoMigrationSpecs;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap();
        // Maps the data-access interface to the converter classes its implementation says it
        // needs.
        _typeConvertersMap.put(LostPersonDao.class, LostPersonDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
