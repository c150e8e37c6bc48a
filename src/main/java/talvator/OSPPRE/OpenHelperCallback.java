package talvator.OSPPRE;

import android.database.Cursor;

/**
 * Creates, migrates and checks a database as it is opened. The schema's identity hash is kept
 * in room_master_table; a database made from another schema is refused. A version change drops
 * and recreates the tables when the configuration allows it, and is refused otherwise.
 */
public class OpenHelperCallback {
    private final DatabaseConfiguration configuration;
    private final Callback callback;
    private final String identityHash;
    private final String legacyHash;
    final int version;

    public OpenHelperCallback(DatabaseConfiguration configuration, Callback callback, String identityHash, String legacyHash) {
        this.configuration = configuration;
        this.callback = callback;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
        this.version = callback.version;
    }

    void onConfigure(SqliteDatabase db) { callback.onConfigure(db); }

    void onCreate(SqliteDatabase db) { callback.onCreate(db); }

    void onUpgrade(SqliteDatabase db, int oldVersion, int newVersion) {
        if (!configuration.fallbackToDestructiveMigration) {
            throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion + " is needed");
        }
        callback.onDrop(db);
        callback.onCreate(db);
    }

    void onOpen(SqliteDatabase db) {
        String stored = null;
        try (Cursor c = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1")) {
            if (c.moveToFirst()) stored = c.getString(0);
        }
        if (!identityHash.equals(stored) && !legacyHash.equals(stored)) {
            throw new IllegalStateException("The database " + configuration.name + " was made from another schema");
        }
        ValidationResult result = callback.validateMigration(db);
        if (!result.isValid) {
            throw new IllegalStateException("Database schema does not match: " + result.expectedFoundMsg);
        }
        callback.onOpen(db);
    }

    /** The steps of one schema version: what the generated database does at each stage. */
    public abstract static class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SqliteDatabase db);
        public abstract void onDrop(SqliteDatabase db);
        public abstract void onPreMigrate(SqliteDatabase db);
        public abstract void onPostMigrate(SqliteDatabase db);
        public abstract void onOpen(SqliteDatabase db);
        public abstract void onConfigure(SqliteDatabase db);
        public abstract ValidationResult validateMigration(SqliteDatabase db);
    }

    /** Whether the tables found match the schema; if not, what was expected and found. */
    public static class ValidationResult {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
