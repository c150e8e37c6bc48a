/*
 * A mutable pair of Integer bounds for a priority range. Either bound may be null. equals and
 * hashCode compare both bounds by value, null included, and the copy constructor and setters share
 * that state.
 */
package com.bbn.roger.plugin;

public class PriorityRange {

    private Integer min;
    private Integer max;

    public PriorityRange(Integer min, Integer max)
    {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PriorityRange that = (PriorityRange) o;
        if (max == null) {
            if(that.max != null) {
                return false;
            }
        } else if (!max.equals(that.max)) {
            return false;
        }
        if (min == null) {
            if(that.min != null) {
                return false;
            }
        } else if (!min.equals(that.min)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 31 + (max == null ? 0 : max.hashCode());
        result = 31 * result + (min != null ? min.hashCode() : 0);
        return result;
    }

    /**
     * Copies both bound references from the other range. A null range throws NullPointerException.
     */
    public PriorityRange(PriorityRange range) {
        this.min = range.min;
        this.max = range.max;
    }

    /**
     * Counts the values in an inclusive range by subtracting the bounds and adding one, for
     * example min 1 and max 5 gives 5 - 1 + 1 = 5. Both bounds must be non-null, because unboxing
     * a null throws NullPointerException.
     */
    public Integer getDiscreteValueCount() {
        return max - min + 1;
    }

    public Integer getMax() {
        return max;
    }
    public Integer getMin() {
        return min;
    }
    public void setMax(Integer max) {
        this.max = max;
    }
    public void setMin(Integer min) {
        this.min = min;
    }
}
