package talvator.OSPPRE;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Static helpers on iterables.
 */
final class IterableHelpers {

    private IterableHelpers() {
    }

    /**
     * The single element of the iterable; throws NoSuchElementException when it is empty and
     * IllegalArgumentException when it has more than one.
     */
    static <T> T getOnlyElement(Iterable<T> iterable) {
        Iterator<T> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        }
        T first = iterator.next();
        if (iterator.hasNext()) {
            throw new IllegalArgumentException("expected one element but was more: " + first + ", " + iterator.next());
        }
        return first;
    }
}
