package talvator.OSPPRE;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The schema of one table: its columns, foreign keys and indices. Two equal TableInfos describe
 * the same schema.
 */
public class TableInfo {
    public final String name;
    public final Map<String, Column> columns;
    public final Set<?> foreignKeys;
    public final Set<?> indices;

    public TableInfo(String name, Map<String, Column> columns, Set<?> foreignKeys, Set<?> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /** The table's schema as the database has it; foreign keys and indices are not read. */
    public static TableInfo read(SqliteDatabase db, String table) {
        Map<String, Column> columns = new HashMap<>();
        try (Cursor c = db.query("PRAGMA table_info(`" + table + "`)")) {
            while (c.moveToNext()) {
                String column = c.getString(c.getColumnIndexOrThrow("name"));
                // pk is 0 for a column outside the primary key and otherwise its 1-based place in
                // the key; every column read here gets createdFrom 1.
                columns.put(column, new Column(column, c.getString(c.getColumnIndexOrThrow("type")),
                        c.getInt(c.getColumnIndexOrThrow("notnull")) != 0, c.getInt(c.getColumnIndexOrThrow("pk")),
                        c.getString(c.getColumnIndexOrThrow("dflt_value")), 1));
            }
        }
        // Foreign keys and indices come back empty, so this equals another TableInfo only when
        // that one's sets are empty too.
        return new TableInfo(table, columns, new HashSet<>(), new HashSet<>());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableInfo)) return false;
        TableInfo other = (TableInfo) o;
        return name.equals(other.name) && columns.equals(other.columns)
                && foreignKeys.equals(other.foreignKeys) && indices.equals(other.indices);
    }

    @Override
    public int hashCode() { return Objects.hash(name, columns, foreignKeys); }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys + ", indices=" + indices + '}';
    }

    /** One column: name, declared type, NOT NULL, position in the primary key (0: not in it), default. */
    public static class Column {
        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String defaultValue;
        /** Where the column came from (1: the entity's declaration); not compared. */
        public final int createdFrom;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
            this.createdFrom = createdFrom;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) return false;
            Column other = (Column) o;
            // "integer" equals "INTEGER"; defaultValue may be null on both sides, but name and
            // type must not be null.
            return name.equals(other.name) && type.equalsIgnoreCase(other.type) && notNull == other.notNull
                    && primaryKeyPosition == other.primaryKeyPosition && Objects.equals(defaultValue, other.defaultValue);
        }

        @Override
        public int hashCode() { return Objects.hash(name, type.toUpperCase(), notNull, primaryKeyPosition); }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }
}
