package talvator.OSPPRE;

import java.util.Collection;
import java.util.Set;

/**
 * A collection that may hold an element several times, and counts how often.
 */
public interface Bag<E> extends Collection<E> {

    /**
     * The distinct elements.
     */
    Set<E> distinctElements();

    /**
     * One entry per distinct element, with its count.
     */
    Set<Entry<E>> entrySet();

    /**
     * A distinct element together with how often the bag holds it.
     */
    interface Entry<E> {
    }
}
