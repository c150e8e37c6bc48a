package talvator.OSPPRE;

/**
 * Count, mean and sum of squares of deltas from the mean of a set of values, fixed when taken.
 */
public final class StatsSnapshot {

    private final long count;
    private final double mean;
    private final double sumOfSquaresOfDeltas;

    StatsSnapshot(long count, double mean, double sumOfSquaresOfDeltas) {
        this.count = count;
        this.mean = mean;
        this.sumOfSquaresOfDeltas = sumOfSquaresOfDeltas;
    }

    public long count() {
        return count;
    }

    public double mean() {
        return mean;
    }

    public double sumOfSquaresOfDeltas() {
        return sumOfSquaresOfDeltas;
    }
}
