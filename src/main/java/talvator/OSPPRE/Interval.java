package talvator.OSPPRE;

/**
 * A search-tree node that covers the range from low to high of an ordered quantity C, and orders
 * by a sort key.
 */
public interface Interval<A, S, C extends Comparable<C>, N extends Interval<A, S, C, N>> extends Comparable<N> {

    C getLow();

    C getHigh();

    void setLow(C low);

    void setHigh(C high);

    /** Same as {@link #getLow()}. */
    C getLowerBound();

    /** Same as {@link #getHigh()}. */
    C getUpperBound();

    /** Tells whether high is above low. */
    boolean isNonEmpty();

    boolean isValid();

    void setValid(boolean valid);

    void setValue(S value);

    void setLabel(A label);

    N getParent();

    void setParent(N parent);

    /** The value of the sort key. */
    C getSortKey();

    void setSortKey(SortKey<C> sortKey);

    /**
     * The key intervals are ordered by.
     */
    interface SortKey<C extends Comparable<C>> extends Comparable<SortKey<C>> {

        C getValue();
    }
}
