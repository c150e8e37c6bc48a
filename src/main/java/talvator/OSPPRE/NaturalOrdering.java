/*
 * Orders Comparable values by their own compareTo, rejecting null arguments. One shared instance
 * exists, and readResolve returns it after deserialization. Its nullsFirst and nullsLast orderings
 * are built once by the superclass and cached in transient fields.
 */
package talvator.OSPPRE;

import java.io.Serializable;

@RuntimeTypeAnnotation
@EmulatedAnnotation(serializable = true)
final class NaturalOrdering extends BaseOrdering<Comparable<?>> implements Serializable {
    private static final long serialVersionUID = 0L;
    static final NaturalOrdering INSTANCE = new NaturalOrdering();

    /**
     * Holds the nullsFirst result; transient, so it is rebuilt on first use instead of being
     * serialized.
     */
    @LazyInit
    @MayBeNull
    private transient BaseOrdering<Comparable<?>> cachedReverse;

    @LazyInit
    @MayBeNull
    private transient BaseOrdering<Comparable<?>> cachedNatural;

    @Override
    public <S extends Comparable<?>> BaseOrdering<S> nullsFirst() {
        BaseOrdering<Comparable<?>> result = this.cachedReverse;
        if (result == null) {
            result = super.nullsFirst();
            this.cachedReverse = result;
        }

        return (BaseOrdering<S>) result;
    }

    @Override
    public <S extends Comparable<?>> BaseOrdering<S> nullsLast() {
        BaseOrdering<Comparable<?>> result = this.cachedNatural;
        if (result == null) {
            result = super.nullsLast();
            this.cachedNatural = result;
        }

        return (BaseOrdering<S>) result;
    }

    @Override
    public int compare(Comparable<?> left, Comparable<?> right) {
        Preconditions.checkNotNull(left);
        Preconditions.checkNotNull(right);
        // The cast lets compareTo accept any object, so values of unrelated types are left to
        // their own compareTo.
        return ((Comparable<Object>) left).compareTo(right);
    }

    private NaturalOrdering() {}

    private Object readResolve() {
        return INSTANCE;
    }

    @Override
    public <S extends Comparable<?>> BaseOrdering<S> reverse() {
        // Returns ReverseOrdering's shared instance, cast through the raw type to fit S.
        return (BaseOrdering<S>) (BaseOrdering) ReverseOrdering.INSTANCE;
    }

    @Override
    public String toString() {
        return "Ordering.natural()";
    }

}
