/*
 * Implements LostPersonDao with hand-written SQL on the writable database from the open helper,
 * which is fetched again for each call. Writes and deletes bind the id through
 * TypeConverters.fromUuid, while findById compares against the column's hex() text. Every query
 * result goes through read, which turns rows into wrappers.
 */
package talvator.OSPPRE;

import android.database.Cursor;

import com.briletec.osppre.search.SearchInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The lost person instance records, in table LostPersonInstanceWrapper. Ids are matched by
 * their hex text, since query parameters are bound as text.
 */
public class LostPersonDaoImpl implements LostPersonDao {
    /**
     * read takes these columns by index, so their order here matters: 0 is the id, 1 the path, 2
     * the searches.
     */
    private static final String COLUMNS = "SELECT lpiUUID, lostPersonInstancePath, searchInfoList FROM `LostPersonInstanceWrapper`";
    private final DatabaseBase database;

    public LostPersonDaoImpl(DatabaseBase database) {
        this.database = database;
    }

    /** The converters the records need. */
    public static List<Class<?>> getRequiredConverters() { return Collections.singletonList(TypeConverters.class); }

    private SqliteDatabase db() { return database.getOpenHelper().getWritableDatabase(); }

    /**
     * Drops the dashes and upper-cases to match SQLite's hex() output: 123e4567-e89b-... gives
     * 123E4567E89B....
     */
    private static String hex(UUID id) { return id.toString().replace("-", "").toUpperCase(); }

    @Override
    public void insert(LostPersonInstanceWrapper w) {
        // INSERT OR REPLACE deletes any row that clashes on a unique key, then inserts this one.
        db().execSQL("INSERT OR REPLACE INTO `LostPersonInstanceWrapper` (lpiUUID, lostPersonInstancePath, searchInfoList) VALUES (?, ?, ?)",
                new Object[] {TypeConverters.fromUuid(w.getId()), w.getInstancePath(), TypeConverters.fromSearches(w.getSearches())});
    }

    @Override
    public LostPersonInstanceWrapper findById(UUID id) {
        List<LostPersonInstanceWrapper> found = read(db().query(COLUMNS + " WHERE hex(lpiUUID) = ?", new String[] {hex(id)}));
        // Only the first matching row is returned, and no match gives null.
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public void deleteById(UUID id) {
        db().execSQL("DELETE FROM `LostPersonInstanceWrapper` WHERE lpiUUID = ?", new Object[] {TypeConverters.fromUuid(id)});
    }

    @Override
    public List<LostPersonInstanceWrapper> getAll() { return read(db().query(COLUMNS)); }

    @Override
    public void deleteAll() { db().execSQL("DELETE FROM `LostPersonInstanceWrapper`"); }

    @Override
    public void updateSearches(List<SearchInfo> searches, UUID id) {
        // If no row has the id, nothing changes and no error is raised.
        db().execSQL("UPDATE `LostPersonInstanceWrapper` SET searchInfoList = ? WHERE lpiUUID = ?",
                new Object[] {TypeConverters.fromSearches(searches), TypeConverters.fromUuid(id)});
    }

    private static List<LostPersonInstanceWrapper> read(Cursor c) {
        List<LostPersonInstanceWrapper> records = new ArrayList<>();
        // The finally block closes the cursor even when a converter throws; an empty cursor gives
        // an empty list.
        try {
            while (c.moveToNext()) {
                LostPersonInstanceWrapper w = new LostPersonInstanceWrapper();
                w.setId(TypeConverters.toUuid(c.getBlob(0)));
                w.setInstancePath(c.getString(1));
                w.setSearches(TypeConverters.toSearches(c.getString(2)));
                records.add(w);
            }
        } finally {
            c.close();
        }
        return records;
    }
}
