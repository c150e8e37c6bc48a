package talvator.OSPPRE;

import java.util.Comparator;

/**
 * Compares values with a comparator, or by their natural order when it is null.
 */
final class Comparisons {

    private Comparisons() {
    }

    @SuppressWarnings("unchecked")
    static int compare(Comparator<?> comparator, Object a, Object b) {
        return comparator == null
                ? ((Comparable<Object>) a).compareTo(b)
                : ((Comparator<Object>) comparator).compare(a, b);
    }
}
