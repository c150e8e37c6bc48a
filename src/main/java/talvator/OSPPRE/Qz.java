package talvator.OSPPRE;

import java.util.NoSuchElementException;

/**
 * Static helpers on iterators.
 */
final class Qz {

    private Qz() {
    }

    /**
     * An iterator that yields the value once.
     */
    static <E> UnmodifiableIterator<E> X(E value) {
        return new UnmodifiableIterator<E>() {
            private boolean done;

            @Override
            public boolean hasNext() {
                return !done;
            }

            @Override
            public E next() {
                if (done) {
                    throw new NoSuchElementException();
                }
                done = true;
                return value;
            }
        };
    }
}
