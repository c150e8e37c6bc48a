package talvator.OSPPRE;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * A table held in a map from row key to a map from column key to value; the row maps come from
 * the factory as rows are added. Keys and values must not be null.
 */
public class BackedTable<R, C, V> implements RowColumnTable<R, C, V>, Serializable {

    private static final long serialVersionUID = 0L;

    final Map<R, Map<C, V>> backingMap;
    final ValueSupplier<? extends Map<C, V>> factory;

    BackedTable(Map<R, Map<C, V>> backingMap, ValueSupplier<? extends Map<C, V>> factory) {
        this.backingMap = backingMap;
        this.factory = factory;
    }

    @Override
    public V put(R row, C column, V value) {
        Preconditions.checkNotNull(row);
        Preconditions.checkNotNull(column);
        Preconditions.checkNotNull(value);
        return backingMap.computeIfAbsent(row, r -> factory.get()).put(column, value);
    }

    @Override
    public void putAll(RowColumnTable<? extends R, ? extends C, ? extends V> table) {
        for (Map.Entry<? extends R, ? extends Map<? extends C, ? extends V>> row : table.rowMap().entrySet()) {
            for (Map.Entry<? extends C, ? extends V> cell : row.getValue().entrySet()) {
                put(row.getKey(), cell.getKey(), cell.getValue());
            }
        }
    }

    @Override
    public Map<R, Map<C, V>> rowMap() {
        return Collections.unmodifiableMap(backingMap);
    }
}
