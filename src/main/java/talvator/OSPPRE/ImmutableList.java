package talvator.OSPPRE;

import java.util.AbstractList;

/**
 * An immutable list.
 */
public abstract class ImmutableList<E> extends AbstractList<E> {

    ImmutableList() {
    }

    /**
     * The list holding just the element, which must not be null.
     */
    static <E> ImmutableList<E> of(E element) {
        E value = Preconditions.checkNotNull(element);
        return new ImmutableList<E>() {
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
