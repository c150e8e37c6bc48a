/*
 * Compares two values by asking each held comparator in array order and returning the first
 * nonzero result, so later comparators only break ties left by earlier ones. If every comparator
 * returns zero, or the array is empty, the values compare equal. Equality, hash and string form
 * all come from the comparator array, so instances built from the same comparators in the same
 * order are equal.
 */
package talvator.OSPPRE;

import atak.core.NonNull2;
import atak.core.Nullable2;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * An ordering that uses multiple orderings, in order, to determine the
 * order. Ordering ties are broken by the order these orderings appear in.
 */
@RuntimeTypeAnnotation
@GwtCompatible(serializable = true)
final class CompoundOrdering<T> extends Ordering<T> implements Serializable {

    final Comparator<? super T>[] comparators;

    CompoundOrdering(Comparator<? super T> one, Comparator<? super T> two) {
        this.comparators = new Comparator[]{one, two}; // gotta track the types...
    }

    @Override
    public int compare(@NonNull2 T left, @NonNull2 T right) {
        for (int i = 0; i < comparators.length; i++) {
            int result = comparators[i].compare(left, right);
            // For example, if the first comparator returns 0 and the second returns -3, the result
            // is -3 and the remaining comparators are not consulted.
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static final long SERIAL_VERSION = 0;

    @Override
    public boolean equals(@Nullable2 Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof CompoundOrdering) {
            CompoundOrdering<?> that = (CompoundOrdering<?>) object;
            return Arrays.equals(comparators, that.comparators);
        }
        return false;
    }

    CompoundOrdering(Iterable<? extends Comparator<? super T>> comparators) {
        this.comparators = Iterables.toArray(comparators, new Comparator[0]);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(comparators);
    }

    @Override
    public String toString() {
        return "Ordering.compound(" + Arrays.toString(comparators) + ")";
    }
}
