/*
 * Implements Collection by passing each call, with its arguments and result, to the collection
 * that delegate() returns, so size, membership, changes and errors are all the delegate's.
 * Subclasses supply delegate() and may override single methods. For contains and remove,
 * standardContains and standardRemove give iterator-based bodies that walk this collection's own
 * iterator(). Both compare elements null-safely.
 */
package talvator.OSPPRE;

import java.util.Collection;
import java.util.Iterator;

/**
 * A collection that forwards every call to a delegate collection.
 */
public abstract class ForwardingCollection<E> extends DelegatingObject implements Collection<E> {

    protected ForwardingCollection() {
    }

    /**
     * Every forwarded method calls this afresh, so each call acts on whatever collection
     * delegate() returns at that moment.
     */
    @Override
    protected abstract Collection<E> delegate();

    @Override
    public Iterator<E> iterator() {
        return delegate().iterator();
    }

    @Override
    public int size() {
        return delegate().size();
    }

    @Override
    public boolean isEmpty() {
        return delegate().isEmpty();
    }

    @Override
    public boolean contains(Object object) {
        return delegate().contains(object);
    }

    @Override
    public Object[] toArray() {
        return delegate().toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return delegate().toArray(array);
    }

    @Override
    public boolean add(E element) {
        return delegate().add(element);
    }

    @Override
    public boolean remove(Object object) {
        return delegate().remove(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return delegate().containsAll(collection);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        return delegate().addAll(collection);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return delegate().removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return delegate().retainAll(collection);
    }

    @Override
    public void clear() {
        delegate().clear();
    }

    /**
     * contains written with the iterator, for subclasses that override contains.
     */
    protected boolean standardContains(Object object) {
        // Loops over this rather than delegate(), so an overridden iterator() is used; a null
        // object matches only a null element, and equals is never called on null.
        for (E element : this) {
            if (element == null ? object == null : element.equals(object)) {
                return true;
            }
        }
        return false;
    }

    /**
     * remove written with the iterator, for subclasses that override remove.
     */
    protected boolean standardRemove(Object object) {
        Iterator<E> iterator = iterator();
        while (iterator.hasNext()) {
            E element = iterator.next();
            if (element == null ? object == null : element.equals(object)) {
                iterator.remove();
                // Returns after the first match, so of several equal elements only the first is
                // removed: removing a from [a, b, a] leaves [b, a].
                return true;
            }
        }
        return false;
    }
}
