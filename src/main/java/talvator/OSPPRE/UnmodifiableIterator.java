package talvator.OSPPRE;

/**
 * An iterator that does not support remove; the readable name of {@link Ad0}.
 */
public abstract class UnmodifiableIterator<E> extends Ad0<E> {

    protected UnmodifiableIterator() {
    }
}
