package talvator.OSPPRE;

import java.util.AbstractCollection;
import java.util.ArrayList;

/**
 * Base of the immutable collections.
 */
abstract class xw<E> extends AbstractCollection<E> {

    xw() {
    }

    @Override
    public abstract UnmodifiableIterator<E> iterator();

    /**
     * Tells whether this collection is a view of a larger one.
     */
    abstract boolean g();

    /**
     * Copies the elements into dst from offset on and returns the offset after the last one.
     */
    abstract int b(Object[] dst, int offset);

    /**
     * The elements as an immutable list.
     */
    public abstract ImmutableList<E> a();

    /**
     * The form written when serialized: a list of the elements.
     */
    Object j() {
        return new ArrayList<>(this);
    }
}
