package talvator.OSPPRE;

import java.util.AbstractList;

/**
 * An immutable list.
 */
public abstract class ew<E> extends AbstractList<E> {

    ew() {
    }

    /**
     * The list holding just the element, which must not be null.
     */
    static <E> ew<E> w(E element) {
        E value = Preconditions.checkNotNull(element);
        return new ew<E>() {
            @Override
            public E get(int index) {
                if (index != 0) {
                    throw new IndexOutOfBoundsException("index " + index + ", size 1");
                }
                return value;
            }

            @Override
            public int size() {
                return 1;
            }
        };
    }
}
