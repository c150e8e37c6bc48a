package talvator.OSPPRE;

import java.util.Iterator;

/**
 * This interface just marries "Iterator" with "Iterable" into one thing.
 */
public interface IterableIterator<T> extends Iterable<T>, Iterator<T> {
}
