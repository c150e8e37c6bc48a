package talvator.OSPPRE;

import java.util.AbstractCollection;
import java.util.ArrayList;

/**
 * Base of the immutable collections.
 */
abstract class ImmutableCollection<E> extends AbstractCollection<E> {

    ImmutableCollection() {
    }

    @Override
    public abstract UnmodifiableIterator<E> iterator();

    /**
     * Tells whether this collection is a view of a larger one.
     */
    abstract boolean isPartialView();

    /**
     * Copies the elements into dst from offset on and returns the offset after the last one.
     */
    abstract int copyIntoArray(Object[] dst, int offset);

    /**
     * The elements as an immutable list.
     */
    public abstract ImmutableList<E> asList();

    /**
     * The form written when serialized: a list of the elements.
     */
    Object createSerializedForm() {
        return new ArrayList<>(this);
    }
}
