package talvator.OSPPRE;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a database file, creating or migrating it through its OpenHelperCallback.
 */
public class OpenHelper {
    private final SQLiteOpenHelper helper;

    public OpenHelper(Builder config) {
        final OpenHelperCallback cb = config.callback;
        helper = new SQLiteOpenHelper(config.context, config.name, null, cb.version) {
            @Override public void onConfigure(SQLiteDatabase db) { cb.onConfigure(new SqliteDatabase(db)); }
            @Override public void onCreate(SQLiteDatabase db) { cb.onCreate(new SqliteDatabase(db)); }
            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { cb.onUpgrade(new SqliteDatabase(db), oldVersion, newVersion); }
            @Override public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) { cb.onUpgrade(new SqliteDatabase(db), oldVersion, newVersion); }
            @Override public void onOpen(SQLiteDatabase db) { cb.onOpen(new SqliteDatabase(db)); }
        };
    }

    /** Opens the database (the first time: creates or migrates it). */
    public SqliteDatabase getWritableDatabase() { return new SqliteDatabase(helper.getWritableDatabase()); }

    /** Makes the helper that opens a database as configured. */
    public interface Factory {
        OpenHelper create(Builder config);
    }

    /** Where the database is and how it is opened: its context, file name and callback. */
    public static class Builder {
        final Context context;
        String name;
        OpenHelperCallback callback;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder builder(Context context) { return new Builder(context); }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder callback(OpenHelperCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder build() { return this; }
    }
}
