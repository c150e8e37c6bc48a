package talvator.OSPPRE;

/**
 * Accumulates pairs of values and computes pair-wise statistics like {@link
 * #populationCovariance}, {@link #correlation} or a least-squares fit, alongside the statistics of
 * each dimension.
 */
@Generated
@Experimental
@Internal2
public final class CovarianceAccumulator {

  private final RunningStats xStats = new RunningStats();
  private final RunningStats yStats = new RunningStats();
  private double comoment = 0.0;

  /** Adds the pair {@code (x, y)} to the dataset. */
  public void add(double x, double y) {
    xStats.add(x);
    if (DoubleUtils.isFinite(x) && DoubleUtils.isFinite(y)) {
      if (xStats.count() > 1) {
        comoment += (x - xStats.mean()) * (y - yStats.mean());
      }
    } else {
      comoment = Double.NaN;
    }
    yStats.add(y);
  }

  /** Adds the pairs to the dataset. */
  public void merge(PairedStatsSnapshot other) {
    if (other.count() == 0L) {
      return;
    }
    xStats.addAll(other.xStats());
    if (yStats.count() == 0L) {
      comoment = other.sumOfProductsOfDeltas();
    } else {
      comoment +=
          other.sumOfProductsOfDeltas()
              + (other.xStats().mean() - xStats.mean())
                  * (other.yStats().mean() - yStats.mean())
                  * other.count();
    }
    yStats.addAll(other.yStats());
  }

  /** Least-squares linear fit of y on x; vertical if all x are equal, horizontal if all y are. */
  public final LinearFit leastSquaresFit() {
    Preconditions.checkState(count() > 1L);
    if (Double.isNaN(comoment)) {
      return LinearFit.forNaN();
    }
    double xSumOfSquares = xStats.sumOfSquaresOfDeltas();
    if (xSumOfSquares > 0.0) {
      if (yStats.sumOfSquaresOfDeltas() > 0.0) {
        return LinearFit.through(xStats.mean(), yStats.mean()).withSlope(comoment / xSumOfSquares);
      }
      return LinearFit.horizontal(yStats.mean());
    }
    Preconditions.checkState(yStats.sumOfSquaresOfDeltas() > 0.0);
    return LinearFit.vertical(xStats.mean());
  }

  /** Pearson's correlation coefficient, clamped to [-1, 1]. */
  public final double correlation() {
    Preconditions.checkState(count() > 1L);
    if (Double.isNaN(comoment)) {
      return Double.NaN;
    }
    double xSumOfSquares = xStats.sumOfSquaresOfDeltas();
    double ySumOfSquares = yStats.sumOfSquaresOfDeltas();
    Preconditions.checkState(xSumOfSquares > 0.0);
    Preconditions.checkState(ySumOfSquares > 0.0);
    double productOfSumsOfSquares = ensurePositive(xSumOfSquares * ySumOfSquares);
    return clampToUnit(comoment / Math.sqrt(productOfSumsOfSquares));
  }

  /** Returns a statistics snapshot of this value set. */
  public PairedStatsSnapshot snapshot() {
    return new PairedStatsSnapshot(
        xStats.snapshot(), yStats.snapshot(), comoment);
  }

  /** Unbiased covariance. */
  public final double sampleCovariance() {
    Preconditions.checkState(count() > 1L);
    return comoment / (count() - 1);
  }

  /**
   * Biased covariance. Treats the aggregated pairs as the entire population of interest: the
   * comoment divided by the number of pairs.
   */
  public double populationCovariance() {
    Preconditions.checkState(count() != 0L);
    return comoment / count();
  }

  static private double clampToUnit(double d) {
    return DoubleUtils.constrainToRange(d, -1, 1.0);
  }

  private double ensurePositive(double value) {
    if (value > 0.0) {
      return value;
    } else {
      return Double.MIN_VALUE;
    }
  }

  public long count() {
    return xStats.count();
  }

  public StatsSnapshot xStats() {
    return xStats.snapshot();
  }

  public StatsSnapshot yStats() {
    return yStats.snapshot();
  }

}
