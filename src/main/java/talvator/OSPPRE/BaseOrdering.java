package talvator.OSPPRE;

import java.util.Comparator;

/**
 * A comparator that can be turned into related orderings: nulls first, nulls last, or reversed.
 */
public abstract class BaseOrdering<T> implements Comparator<T> {

    protected BaseOrdering() {
    }

    /**
     * This ordering with null placed before every other value.
     */
    public <S extends T> BaseOrdering<S> nullsFirst() {
        BaseOrdering<T> self = this;
        return new BaseOrdering<S>() {
            @Override
            public int compare(S left, S right) {
                if (left == right) return 0;
                if (left == null) return -1;
                if (right == null) return 1;
                return self.compare(left, right);
            }
        };
    }

    /**
     * This ordering with null placed after every other value.
     */
    public <S extends T> BaseOrdering<S> nullsLast() {
        BaseOrdering<T> self = this;
        return new BaseOrdering<S>() {
            @Override
            public int compare(S left, S right) {
                if (left == right) return 0;
                if (left == null) return 1;
                if (right == null) return -1;
                return self.compare(left, right);
            }
        };
    }

    /**
     * This ordering reversed.
     */
    public <S extends T> BaseOrdering<S> reverse() {
        BaseOrdering<T> self = this;
        return new BaseOrdering<S>() {
            @Override
            public int compare(S left, S right) {
                return self.compare(right, left);
            }
        };
    }
}
