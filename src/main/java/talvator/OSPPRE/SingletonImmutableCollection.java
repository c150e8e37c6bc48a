/*
 * Holds one non-null element as an immutable collection. The constructor rejects null through
 * Preconditions.checkNotNull, and every query answers from that single field.
 */
package talvator.OSPPRE;

/** Immutable collection holding exactly one element. */
@ElementTypesAreNonnullByDefault
@PortableType(emulated = true, serializable = true)
final class SingletonImmutableCollection<E> extends ImmutableCollection<E> {
    final transient E element;

    SingletonImmutableCollection(E element) {
        this.element = Preconditions.checkNotNull(element);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public UnmodifiableIterator<E> iterator() {
        return Iterators.singletonIterator(element);
    }

    @Override
    boolean isPartialView() {
        return false;
    }

    @Override
    int copyIntoArray(Object[] dst, int offset) {
        dst[offset] = element;
        return offset + 1;
    }

    @Override
    public ImmutableList<E> asList() {
        return ImmutableList.of(element);
    }

    @Override
    public boolean contains(@MaybeNull Object target) {
        // The element is never null, so equals can always be called on it; a null target compares
        // unequal.
        return element.equals(target);
    }

    @Override
    public final int hashCode() {
        return element.hashCode();
    }

    @Override
    @J2ktIncompatible
    @GwtIncompatible
    Object createSerializedForm() {
        return super.createSerializedForm();
    }

    @Override
    public String toString() {
        return '[' + element.toString() + ']';
    }
}
