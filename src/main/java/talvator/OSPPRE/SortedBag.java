package talvator.OSPPRE;

import atak.core.NonNull2;
import atak.core.Nullable2;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.Set;

/**
 * A bag (or multiset) whose elements are kept in the order of its comparator, with views
 * restricted to element bounds.
 */
@RuntimeTypeAnnotation
@Portable(emulated = true)
public interface SortedBag<E> extends SortedElementsBag<E>, SortedIterable<E> {
    /**
     * The distinct elements are narrowed to a navigable set, so they support ordered navigation in
     * comparator order.
     */
    @Override
    NavigableSet<E> distinctElements();

    /**
     * This comparator orders iteration, the first and last entries, and every restricted or
     * reversed view.
     */
    @Override
    Comparator<? super E> comparator();

    /**
     * Returns the entry of the first element of this bag, if any.
     */
    @Nullable2
    Bag.Entry<E> firstEntry();

    /**
     * Returns the entry of the last element of this bag, if any.
     */
    @Nullable2
    Bag.Entry<E> lastEntry();

    /**
     * Removes and returns the entry of the first element of this bag, if any.
     */
    @Nullable2
    Bag.Entry<E> pollFirstEntry();

    /**
     * Removes and returns the entry of the last element of this bag, if any.
     */
    @Nullable2
    Bag.Entry<E> pollLastEntry();

    /**
     * Returns a descending view of this bag.
     */
    SortedBag<E> reversed();

    @Override
    Set<Bag.Entry<E>> entrySet();

    /**
     * Elements are returned in comparator order, with an element that occurs more than once
     * returned once for each occurrence.
     */
    @Override
    Iterator<E> iterator();

    /**
     * Returns a view of the elements up to {@code upperBound}, bounded as {@code boundType} says.
     */
    SortedBag<E> restrictHead(@NonNull2 E upperBound, BoundType boundType);

    /**
     * Returns a view of the elements from {@code lowerBound}, bounded as {@code boundType} says.
     */
    SortedBag<E> restrictTail(@NonNull2 E lowerBound, BoundType boundType);

    /**
     * Returns a view of the elements between {@code lowerBound} and {@code upperBound}.
     */
    SortedBag<E> restrictRange(@NonNull2 E lowerBound, BoundType lowerBoundType, @NonNull2 E upperBound, BoundType upperBoundType);

}
