package talvator.OSPPRE;

/**
 * Statistics of a set of (x, y) pairs, fixed when taken: those of the x and y values, and the
 * sum of products of their deltas from the means.
 */
public final class PairedStatsSnapshot {

    private final StatsSnapshot xStats;
    private final StatsSnapshot yStats;
    private final double sumOfProductsOfDeltas;

    PairedStatsSnapshot(StatsSnapshot xStats, StatsSnapshot yStats, double sumOfProductsOfDeltas) {
        this.xStats = xStats;
        this.yStats = yStats;
        this.sumOfProductsOfDeltas = sumOfProductsOfDeltas;
    }

    public long count() {
        return xStats.count();
    }

    public StatsSnapshot xStats() {
        return xStats;
    }

    public StatsSnapshot yStats() {
        return yStats;
    }

    public double sumOfProductsOfDeltas() {
        return sumOfProductsOfDeltas;
    }
}
