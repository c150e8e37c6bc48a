/*
 * Singleton comparator that puts comparable values largest first by asking the right value to
 * compare itself with the left. Reversing it gives the natural ordering, and deserialization
 * resolves back to the one instance.
 */
package talvator.OSPPRE;

import java.io.Serializable;

/**
 * The reverse of the natural ordering of comparable values; nulls are rejected.
 */
final class ReverseOrdering extends BaseOrdering<Comparable<?>> implements Serializable {

    private static final long serialVersionUID = 0L;

    static final ReverseOrdering INSTANCE = new ReverseOrdering();

    private ReverseOrdering() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Comparable<?> left, Comparable<?> right) {
        // A null left fails here, while a null right reaches compareTo, which the Comparable
        // contract says throws.
        Preconditions.checkNotNull(left);
        if (left == right) {
            return 0;
        }
        return ((Comparable<Object>) right).compareTo(left);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S extends Comparable<?>> BaseOrdering<S> reverse() {
        return (BaseOrdering<S>) (BaseOrdering) NaturalOrdering.INSTANCE;
    }

    private Object readResolve() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "Ordering.natural().reverse()";
    }
}
