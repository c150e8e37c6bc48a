package talvator.OSPPRE;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Static helpers that filter sets.
 */
final class FilteredSets {

    private FilteredSets() {
    }

    /**
     * The elements of the set the predicate accepts, in the set's order.
     */
    static <E> Set<E> filter(Set<E> unfiltered, EntryPredicate<? super E> predicate) {
        Set<E> result = new LinkedHashSet<>();
        for (E element : unfiltered) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
