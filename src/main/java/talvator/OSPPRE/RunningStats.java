package talvator.OSPPRE;

/**
 * Keeps the count, mean and sum of squares of deltas of the values added so far (Welford's
 * method). A non-finite value makes the sum of squares NaN; the mean then follows IEEE rules.
 */
public final class RunningStats {

    private long count;
    private double mean;
    private double sumOfSquaresOfDeltas;

    public void add(double value) {
        if (count == 0) {
            count = 1;
            mean = value;
            if (!Double.isFinite(value)) {
                sumOfSquaresOfDeltas = Double.NaN;
            }
        } else {
            count++;
            if (Double.isFinite(value) && Double.isFinite(mean)) {
                double delta = value - mean;
                mean += delta / count;
                sumOfSquaresOfDeltas += delta * (value - mean);
            } else {
                mean = nonFiniteMean(mean, value);
                sumOfSquaresOfDeltas = Double.NaN;
            }
        }
    }

    /**
     * Adds the values described by the snapshot.
     */
    public void addAll(StatsSnapshot values) {
        if (values.count() == 0) {
            return;
        }
        if (count == 0) {
            count = values.count();
            mean = values.mean();
            sumOfSquaresOfDeltas = values.sumOfSquaresOfDeltas();
        } else {
            count += values.count();
            if (Double.isFinite(mean) && Double.isFinite(values.mean())) {
                double delta = values.mean() - mean;
                mean += delta * values.count() / count;
                sumOfSquaresOfDeltas += values.sumOfSquaresOfDeltas() + delta * (values.mean() - mean) * values.count();
            } else {
                mean = nonFiniteMean(mean, values.mean());
                sumOfSquaresOfDeltas = Double.NaN;
            }
        }
    }

    /**
     * The mean after adding a value when either is not finite.
     */
    private static double nonFiniteMean(double previousMean, double value) {
        if (Double.isFinite(previousMean)) {
            return value;
        }
        if (Double.isFinite(value) || previousMean == value) {
            return previousMean;
        }
        return Double.NaN;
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

    public StatsSnapshot snapshot() {
        return new StatsSnapshot(count, mean, sumOfSquaresOfDeltas);
    }
}
