package talvator.OSPPRE;

/**
 * A closed range of doubles, from min to max, as kept by the nodes of an interval tree.
 */
public class IntervalRange {

    public double min;
    public double max;

    public IntervalRange(double min, double max) {
        this.min = min;
        this.max = max;
    }
}
