package talvator.OSPPRE;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Knows the tables of a database that observers may watch for changes.
 */
public class InvalidationTracker {
    private final DatabaseBase database;
    private final List<String> tables;

    public InvalidationTracker(DatabaseBase database, Map<String, String> shadowTables, Map<String, ?> viewTables, String... tables) {
        this.database = database;
        this.tables = Arrays.asList(tables);
    }
}
