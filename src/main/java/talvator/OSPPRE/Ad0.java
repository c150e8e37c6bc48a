package talvator.OSPPRE;

import java.util.Iterator;

/**
 * An iterator that does not support remove.
 */
public abstract class Ad0<E> implements Iterator<E> {

    protected Ad0() {
    }

    /**
     * Always throws UnsupportedOperationException.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
