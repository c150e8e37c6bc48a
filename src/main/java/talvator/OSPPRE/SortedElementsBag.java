package talvator.OSPPRE;

import java.util.SortedSet;

/**
 * A bag whose distinct elements are kept sorted.
 */
public interface SortedElementsBag<E> extends Bag<E> {

    @Override
    SortedSet<E> distinctElements();
}
