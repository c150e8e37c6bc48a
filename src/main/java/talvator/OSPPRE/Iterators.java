/*
 * Read-only iterators. One wraps an existing iterator and passes on hasNext and next, and the
 * other yields a single value. Both return anonymous UnmodifiableIterator instances that define
 * only those two methods.
 */
package talvator.OSPPRE;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Static helpers on iterators.
 */
final class Iterators {

    private Iterators() {
    }

    /**
     * A view of the iterator that does not support remove.
     */
    static <T> UnmodifiableIterator<T> unmodifiableIterator(Iterator<? extends T> iterator) {
        Preconditions.checkNotNull(iterator);
        // An iterator that is already an UnmodifiableIterator is returned as it is rather than
        // wrapped again. The unchecked cast holds because it yields only T or subtypes of T.
        if (iterator instanceof UnmodifiableIterator) {
            @SuppressWarnings("unchecked")
            UnmodifiableIterator<T> result = (UnmodifiableIterator<T>) iterator;
            return result;
        }
        return new UnmodifiableIterator<T>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public T next() {
                return iterator.next();
            }
        };
    }

    /**
     * An iterator that yields the value once.
     */
    static <E> UnmodifiableIterator<E> singletonIterator(E value) {
        return new UnmodifiableIterator<E>() {
            private boolean done;

            @Override
            public boolean hasNext() {
                return !done;
            }

            @Override
            public E next() {
                // After the one value, next throws as the Iterator contract asks. A null value is
                // still yielded once.
                if (done) {
                    throw new NoSuchElementException();
                }
                done = true;
                return value;
            }
        };
    }
}
