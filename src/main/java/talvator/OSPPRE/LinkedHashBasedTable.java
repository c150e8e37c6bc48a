package talvator.OSPPRE;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table backed by linked hash maps, so rows and the cells within each row keep their
 * insertion order.
 */
@RuntimeTypeAnnotation
@PortableType(serializable = true)
public class LinkedHashBasedTable<R, C, V> extends BackedTable<R, C, V> {
    private static final long SERIAL_VERSION = 0L;

    /**
     * Creates an empty {@code LinkedHashBasedTable}.
     */
    public static <R, C, V> LinkedHashBasedTable<R, C, V> create() {
        // Row maps start with an expected size of zero.
        return new LinkedHashBasedTable<R, C, V>(
                new LinkedHashMap<R, Map<C, V>>(),
                new CellMapSupplier<C, V>(/*expectedSize =*/ 0));
    }

    /**
     * Creates an empty {@code LinkedHashBasedTable} with the specified map sizes.
     *
     * @param expectedRows      the expected number of distinct row keys
     * @param expectedCellsPerRow the expected number of column key / value mappings in each row
     */
    public static <R, C, V> LinkedHashBasedTable<R, C, V> createWithExpectedSizes(
            int expectedRows, int expectedCellsPerRow) {
       CollectionChecks.checkNonnegative(
                expectedCellsPerRow, "expectedCellsPerRow");
        LinkedHashMap<R, Map<C, V>> backingMap = MapHelpers.newLinkedHashMapWithExpectedSize(expectedRows);
        return new LinkedHashBasedTable<R, C, V>(
                backingMap, new CellMapSupplier<C, V>(expectedCellsPerRow));
    }

    /**
     * Creates a {@code LinkedHashBasedTable} with the same mappings as the specified table.
     */
    public static <R, C, V> LinkedHashBasedTable<R, C, V> copyOf(
            RowColumnTable<? extends R, ? extends C, ? extends V> table) {
        // Uses default sizing. Rows and cells are inserted in the order the source table yields
        // them.
        LinkedHashBasedTable<R, C, V> result = create();
        result.putAll(table);
        return result;
    }

    /**
     * Serializable so the table can be serialized together with its row factory.
     */
    private static class CellMapSupplier<C, V> implements ValueSupplier<Map<C, V>>, Serializable {
        private static final long SERIAL_VERSION = 0L;

        final int expectedSize;

        CellMapSupplier(int expectedSize) {
            this.expectedSize = expectedSize;
        }

        @Override public Map<C, V> get() {
            // Each call returns a fresh map, so rows never share a cell map.
            return MapHelpers.newLinkedHashMapWithExpectedSize(expectedSize);
        }
    }

    /**
     * Creates an empty {@code LinkedHashBasedTable} that uses the specified backing map and factory
     * for row maps.
     *
     */
    LinkedHashBasedTable(
            Map<R, Map<C, V>> backingMap,
            CellMapSupplier<C, V> factory) {
        super(backingMap, factory);
    }
}
