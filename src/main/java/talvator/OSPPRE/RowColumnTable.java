package talvator.OSPPRE;

import java.util.Map;

/**
 * A table of values, each found by a row key and a column key.
 */
public interface RowColumnTable<R, C, V> {

    /**
     * Puts the value at the row and column and returns the value that was there, or null.
     */
    V put(R row, C column, V value);

    /**
     * Puts every cell of the other table.
     */
    void putAll(RowColumnTable<? extends R, ? extends C, ? extends V> table);

    /**
     * Each row key with the map from column key to value of that row.
     */
    Map<R, Map<C, V>> rowMap();
}
