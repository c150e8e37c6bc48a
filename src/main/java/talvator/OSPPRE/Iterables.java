package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers on iterables.
 */
public final class Iterables {

    private Iterables() {
    }

    /**
     * Copies the elements into an array; the given array is used if large enough, as in
     * {@link java.util.Collection#toArray(Object[])}.
     */
    public static <T> T[] toArray(Iterable<? extends T> iterable, T[] array) {
        List<T> list = new ArrayList<>();
        for (T element : iterable) {
            list.add(element);
        }
        return list.toArray(array);
    }
}
