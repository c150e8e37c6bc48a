package talvator.OSPPRE;

import java.util.Iterator;

/**
 * Lazy views of iterables.
 */
public final class IterableTransforms {

    private IterableTransforms() {
    }

    /**
     * A view of the iterable with the mapper applied to each element as it is read.
     */
    public static <F, T> Iterable<T> transform(Iterable<F> from, Mapper<? super F, ? extends T> mapper) {
        return () -> {
            Iterator<F> it = from.iterator();
            return new Iterator<T>() {
                @Override
                public boolean hasNext() {
                    return it.hasNext();
                }

                @Override
                public T next() {
                    return mapper.apply(it.next());
                }

                @Override
                public void remove() {
                    it.remove();
                }
            };
        };
    }
}
