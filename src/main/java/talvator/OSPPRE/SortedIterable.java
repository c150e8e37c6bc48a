package talvator.OSPPRE;

import java.util.Comparator;
import java.util.Iterator;

/**
 * An iterable that yields its elements in the order of its comparator.
 */
public interface SortedIterable<E> extends Iterable<E> {

    Comparator<? super E> comparator();

    @Override
    Iterator<E> iterator();
}
