package com.briletec.osppre.optimalSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class contains functions needed to run the FAB algorithm, which
 * allocates search effort over sites and time steps for a set of sampled
 * tracks.
 *
 */
public class FABAlgorithm {

	/**
	 * Ordered by descending sortKey, so Collections.sort puts the highest value per unit cost
	 * first.
	 */
	private static class Cell implements Comparable<Cell> {

		double alpha;
		double probability;
		double cost;
		int originalIndex;

		double sortKey;

		public Cell(double alpha, double probability, double cost, int originalIndex) {
			this.alpha = alpha;
			this.probability = probability;
			this.cost = cost;
			this.originalIndex = originalIndex;

			// cost is never zero here, because CellSet skips entries with a zero cost.
			this.sortKey = alpha * (probability / cost);
		}

		@Override
		public int compareTo(Cell other) {
			if (sortKey > other.sortKey) return -1;
			else if (sortKey < other.sortKey) return 1;
			else return 0;
		}

	}

	private static class CellSet {

		List<Cell> cells;

		CellSet(double[] alphas, double[] probabilities, double[] costs) {
			List<Integer> qualifyingIndexes = new ArrayList<Integer>();
			for (int i = 0; i < probabilities.length; i++) {
				if ((probabilities[i] != 0.) && (alphas[i] != 0.) && (costs[i] != 0.)) {
					qualifyingIndexes.add(i);
				}
			}
			cells = new ArrayList<Cell>();
			for (int i = 0, num = qualifyingIndexes.size(); i < num; i++) {
				int origIndex = qualifyingIndexes.get(i);
				cells.add(new Cell(alphas[origIndex], probabilities[origIndex], costs[origIndex], origIndex));
			}
			Collections.sort(cells);
		}

		/**
		 * The accessors take 1-based ranks j in 1..getJ(), where rank 1 is the largest sortKey.
		 */
		double alpha(int j) {
			return cells.get(j - 1).alpha;
		}

		double getCost(int j) {
			return cells.get(j - 1).cost;
		}

		int getJ() {
			return cells.size();
		}

		int getOrigIndx(int j) {
			return cells.get(j - 1).originalIndex;
		}

		double getProbability(int j) {
			return cells.get(j - 1).probability;
		}

	}

	protected static double[] getAforMeanTime(int horizon) {
		double[] A = new double[horizon + 2];
		for (int i = 0; i <= horizon; i++) {
			A[i] = 1.;
		}
		// Length is horizon + 2, with the last entry as the constant term that getP reads as
		// coefficients[horizon + 1]. For horizon 2 this gives {1, 1, 1, -3}.
		A[horizon + 1] = -(horizon + 1);
		return A;
	}

	protected static double[] getAforProbDetectByT(int horizon) {
		double[] A = new double[horizon + 2];
		for (int i = 0; i <= horizon - 1; i++) {
			A[i] = 0.;
		}
		// Only detection by the final step counts, and the constant term is zero.
		A[horizon] = 1.;
		A[horizon + 1] = 0.;
		return A;
	}

	/**
	 * Splits the amount E among the dimensions whose alpha, probability and
	 * cost are all non-zero.
	 *
	 * The dimensions are sorted by
	 *
	 *   probability(j)*alpha(j)/cost(j)
	 *
	 * in descending order. This gives a total ordering:
	 *    p(i[j])*alpha(i[j])/cost(i[j]) >= p(i[k])*alpha(i[k])/cost(i[k])
	 *      whenever j < k
	 *
	 * Effort is then given to the first k* dimensions of that order, where k*
	 * is found from the thresholds R[k]; if E exceeds the last threshold all
	 * dimensions receive effort.
	 *
	 * @param alphas alpha values to use
	 * @param probabilities probability distribution
	 * @param costs cost values
	 * @param E amount of something to allocate
	 * @return optimal values, indexed like the input arrays
	 */
	protected static double[] getOptimalXi(double[] alphas, double[] probabilities, double[] costs, double E) {
		// Slot 0 stays unused, and slots 1..j hold effort by sorted rank, not by input index.
		double[] optimalXi = new double[probabilities.length + 1];

		CellSet selection = new CellSet(alphas, probabilities, costs);
		// total number of chosen dimensions
		int j = selection.getJ();

		// D[i] = log(alpha(i) P(i) cost(i+1)) - log(alpha(i+1) P(i+1) cost(i))
		double[] D = new double[j];
		for (int i = 1; i <= j - 1; i++) {
			D[i] = Math.log(selection.alpha(i) * selection.getProbability(i) * selection.getCost(i + 1))
					- Math.log(selection.alpha(i + 1) * selection.getProbability(i + 1) * selection.getCost(i));
		}

		// R[k] = \sigma_{l=1}^{k} \sigma_{i=l}^{k} D[i] cost(l) / alpha(l)
		double[] R = new double[j];
		// Each D[i] is the log of the ratio of neighbouring sortKeys, so it is never negative
		// after the descending sort. With positive costs and alphas, R is therefore nondecreasing.
		R[0] = 0.;
		for (int k = 1; k <= j - 1; k++) {
			for (int l = 1; l <= k; l++) {
				for (int i = l; i <= k; i++) {
					R[k] += (selection.getCost(l) * D[i]) / selection.alpha(l);
				}
			}
		}

		// If E > R[j-1], every dimension gets effort. Else find k* with R[k*-1] < E <= R[k*]
		if (E > R[j - 1]) {
			double cost_sum = 0.0;
			for (int i = 1; i <= j; i++) {
				cost_sum += selection.getCost(i) / selection.alpha(i);

			}
			double lambda = (E - R[j - 1]) / cost_sum;
			for (int l = 1; l <= j; l++) {
				for (int i = l; i <= j - 1; i++) {
					optimalXi[l] += D[i];
				}
				optimalXi[l] += lambda - 0.0;
				optimalXi[l] = optimalXi[l] / selection.alpha(l);
			}
		} else if (E > 0.) {
			// Find kstar
			int kstar = -1;
			for (int i = 1; i <= j - 1; i++) {
				if ((R[i - 1] < E) && (E <= R[i])) {
					kstar = i;
					break;
				}
			}
			int kstar_minus = kstar - 1;

			// Find lambda, the fraction of the way from R[kstar-1] to R[kstar]
			double lambda = (E - R[kstar_minus]) / (R[kstar] - R[kstar_minus]);

			// Now calculate
			// xi_i = (\sig_{m=i}^{kstar-1} D_m + \lambda D_kstar)/alpha_i
			for (int i = 1; i <= kstar; i++) {
				for (int j1 = i; j1 <= kstar_minus; j1++) {
					optimalXi[i] = optimalXi[i] + D[j1];
				}
				optimalXi[i] = optimalXi[i] + lambda * D[kstar];
				optimalXi[i] = optimalXi[i] / selection.alpha(i);
			}
		}

		double optimalZeta2[] = new double[probabilities.length];
		for (int i = 1; i <= j; i++) {
			// Maps ranks back to input positions. Dimensions dropped for a zero alpha, probability
			// or cost keep 0.
			optimalZeta2[selection.getOrigIndx(i)] = optimalXi[i];
		}

		return optimalZeta2;
	}

	private double[][] flow;
	private double[][] nextFlow;

	private int horizon;
	private double[] coefficients;
	private int numSites;
	private List<Sample> tracks;
	private double[][] weights;
	private boolean verbose = false;

	/**
	 * alphas is kept as weights indexed [site][time]. coefficients needs horizon + 2 entries.
	 */
	public FABAlgorithm(int numSites, int horizon, double[][] alphas, double[] coefficients, List<Sample> tracks) {
		this.numSites = numSites;
		this.horizon = horizon;
		this.weights = alphas;
		this.coefficients = coefficients;
		this.tracks = tracks;
	}

	private double getWashburnDelta(double[][] z, double[] B) {
		// epsilon[i][j] holds the weighted expected remaining payoff for
		// site i at time j.  Row 0 of this matrix is left unused.

		double[][] epsilon = new double[numSites + 1][horizon + 1];
		for (int i = 1; i <= numSites; i++) {
			for (int j = 0; j <= horizon; j++) {
				double sum = 0.0;
				for (int l = 0; l < tracks.size(); l++) {
					Sample current = this.tracks.get(l);
					if (current.pos(j) == i) {
						double sum2 = 0.0;
						for (int r = j; r <= horizon; r++) {
							sum2 += coefficients[r] * Math.exp(-zeta(current, r, z));
						}
						sum += current.p * (sum2);
					}
				}
				epsilon[i][j] = this.weights[i][j] * sum;
			}
		}

		double delta = 0.0;
		for (int j = 0; j <= horizon; j++) {
			double min = Double.POSITIVE_INFINITY;
			double max = Double.NEGATIVE_INFINITY;
			for (int i = 1; i <= numSites; i++) {
				max = Math.max(epsilon[i][j], max);
				// min covers only sites with positive effort at time j, while max covers every
				// site.
				if (z[i][j] > 0.0) {
					min = Math.min(epsilon[i][j], min);
				}
			}
			// Each step's payoff spread is scaled by that step's budget.
			delta = delta + ((max - min) * B[j]);
		}

		return delta;
	}

	double getP(double[][] z) {
		double getP = 0.;
		for (Sample current : tracks) {
			// coefficients[horizon + 1] is a constant term; the others weight
			// the probability of detection by each time step.
			double sumOverCoefficients = coefficients[horizon + 1];
			for (int i = 0; i <= horizon; i++) {
				sumOverCoefficients += coefficients[i] * (1 - Math.exp(-zeta(current, i, z)));
			}
			getP += current.p * sumOverCoefficients;
		}
		return getP;
	}

	public double[][] optimizeOverTime(double delta, double[] budget) {

		// With every cost at 1, cells are ranked by weight times epsilon alone.
		double[] costs = new double[numSites + 1];
		for (int i = 0; i <= numSites; i++) {
			costs[i] = 1.0;
		}

		flow = new double[numSites + 1][horizon + 1];
		nextFlow = new double[numSites + 1][horizon + 1];

		// omega[l][j] = coefficients[j] e^{-\sigma_{k=0}^j \alphas[position_l(k)][k] \zeta[position_l(k)][k]}
		double[][] omega = new double[tracks.size()][horizon + 1];
		// No effort is placed yet, so every exponent is zero and omega starts as the coefficients.
		for (int j = 0; j <= horizon; j++) {
			for (int l = 0; l < tracks.size(); l++) {
				omega[l][j] = coefficients[j];
			}
		}

		// Integrate out sample probabilities for each time period.
		double[][] epsilon = new double[numSites + 1][horizon + 1];
		for (int i = 1; i <= numSites; i++) {
			for (int j = 0; j <= horizon; j++) {
				double sum = 0.0;
				for (int l = 0; l < tracks.size(); l++) {
					Sample current = this.tracks.get(l);
					if (current.pos(j) == i) {
						double sum2 = 0.0;
						for (int r = j; r <= horizon; r++) {
							sum2 += omega[l][r];
						}
						sum += current.p * (sum2);
					}
				}
				epsilon[i][j] = sum;
			}
		}

		// Cycles j through 0..horizon and wraps to 0. The stopping test runs only after a full
		// sweep, and the loop has no other exit.
		for (int j = 0; ; ) {
			double alphas[] = new double[numSites + 1];
			double probabilities[] = new double[numSites + 1];
			// epsilon row 0 is never filled and stays zero, so CellSet always drops site 0 and it
			// gets no effort.
			for (int i = 0; i <= numSites; i++) {
				alphas[i] = this.weights[i][j];
				probabilities[i] = epsilon[i][j];
			}

			// Calculate new flow for j but don't commit to it yet.
			double x[] = getOptimalXi(alphas, probabilities, costs, budget[j]);

			for (int i = 1; i <= numSites; i++) {
				for (int k = 0; k <= horizon; k++) {
					if (k != j) {
						nextFlow[i][k] = flow[i][k];
					} else {
						nextFlow[i][k] = x[i];
					}
				}
			}
			if (j == horizon) {
				if (verbose) {
					System.out.println("Washburn " + getWashburnDelta(nextFlow, budget) + "\t" + getP(nextFlow));
				}
				double washburnEstimate = getWashburnDelta(nextFlow, budget);
				if (washburnEstimate < delta) break;
			}

			// update omega for the change of flow at time j
			for (int l = 0; l < tracks.size(); l++) {
				for (int k = j; k <= horizon; k++) {
					int current = tracks.get(l).pos(j);
					// Replacing flow by x at time j shifts every later cumulative exponent by
					// weight*(old - new). Each omega[l][k] with k >= j is rescaled, not
					// recomputed.
					double change = weights[current][j] * (flow[current][j] - x[current]);
					omega[l][k] = omega[l][k] * Math.exp(change);
				}
			}

			// Now update epsilon[][j]
			j = (j + 1) % (horizon + 1);

			for (int i = 1; i <= numSites; i++) {
				epsilon[i][j] = 0.0;
				for (int l = 0; l < tracks.size(); l++) {
					Sample current = this.tracks.get(l);
					if (current.pos(j) == i) {
						double sum2 = 0.0;
						for (int r = j; r <= horizon; r++) {
							sum2 += omega[l][r];
						}
						epsilon[i][j] += current.p * (sum2);
					}
				}
				// This factor cancels the site's own current effort at time j, so the next
				// getOptimalXi call sees the payoff as if that cell had no effort.
				epsilon[i][j] = epsilon[i][j] * Math.exp(weights[i][j] * this.flow[i][j]);
			}

			for (int i = 1; i <= numSites; i++) {
				for (int k = 0; k <= horizon; k++) {
					flow[i][k] = nextFlow[i][k];
				}
			}

		}
		// At the break the last x has not been copied into flow, so the returned array is
		// nextFlow, which holds it.
		flow = nextFlow;

		return flow;
	}

	/**
	 * This is the cumulative weighted effort met along the track at times 0..j. getP counts it as
	 * detected with 1 - exp(-zeta).
	 */
	private double zeta(Sample current, int j, double[][] z) {
		double result = 0.0;
		for (int i = 0; i <= j; i++) {
			result += weights[current.pos(i)][i] * z[current.pos(i)][i];
		}
		return result;
	}

	public void setVerbose(boolean verbosity) {
		this.verbose = verbosity;
	}

	protected static class Sample {

		private int[] pos;
		double p;

		public Sample(int[] pos, double probability) {
			this.pos = pos;
			this.p = probability;
		}

		/**
		 * Returns the site index at time step j. The array is stored as passed in.
		 */
		int pos(int j) {
			return this.pos[j];
		}

	}

}
