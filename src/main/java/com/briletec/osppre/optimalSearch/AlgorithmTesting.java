/*
 * Harness that builds weighted sample tracks, runs FABAlgorithm.optimizeOverTime to get an
 * allocation matrix F (rows indexed by the cell a track occupies, columns by time step 0..M), and
 * scores F. Scoring uses calculateP, which sums alfa-weighted detection terms from zeta, or
 * calculatePOS, a single end-of-horizon probability. checkForExtreme then tries many small
 * budget-preserving perturbations from perturb to see whether F can still be improved. The
 * getOptimalXi tests check a one-dimensional allocation through getV in the same way. main runs
 * only test2, which writes its track data and three allocations to text files.
 */
package com.briletec.osppre.optimalSearch;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AlgorithmTesting {


    /**
     * Weighted objective over all samples: each sample contributes s.p times (alfa[M + 1] + sum
     * over t of alfa[t] * (1 - exp(-zeta up to t))). alfa must therefore hold at least M + 2
     * entries, and every sample.pos(t) must be a valid row of F and rates. With M = 2 a sample
     * scores alfa[3] + alfa[0](1-e^-z0) + alfa[1](1-e^-z1) + alfa[2](1-e^-z2), where each z is
     * cumulative. Note the parameter order (F before rates) differs from calculatePOS.
     */
    static double calculateP(int M, List<FABAlgorithm.Sample> samples, double[][] F, double[][] rates, double[] alfa) {
        double result = 0;
        for (FABAlgorithm.Sample s : samples) {
            double p = alfa[M + 1];

            for (int t = 0; t <= M; t++) {
                p += alfa[t] * (1 - Math
                        .exp(-zeta(s, rates, F, t)));

            }
            result += s.p * p;
        }
        return result;
    }

    /**
     * @param M        maximum time step
     * @param samples  samples (tracks)
     * @param F        F matrix
     * @param qi       rate matrix
     */
    private static double calculatePOS(int M, List<FABAlgorithm.Sample> samples,
                                       double[][] qi, double[][] F) {

        // For each sample, the exponent accumulates qi * F at the cell the track occupies at every
        // step 0..M. That sample then adds s.p * (1 - exp(-exponent)). The result is the weighted
        // probability of detection by the last step, equal to the t = M term of zeta taken alone.
        double POS = 0;
        for (int i = 0; i < samples.size(); i++) {
            FABAlgorithm.Sample sample = samples.get(i);
            double p = 0;
            for (int t = 0; t <= M; t++) {
                int pos0 = sample.pos(t);
                double qi_val = qi[pos0][t];
                double phi = F[pos0][t];
                double val = qi_val * phi;
                p += val;
            }

            POS += sample.p * (1 - Math.exp(-p));
        }
        return POS;
    }

    /**
     * Tests the specified F array to see if substantial improvement can be made with small
     * perturbations.
     *
     * @param M       maximum time
     * @param N       number of time positions
     * @param budgets budget per time step
     * @param samples samples
     * @param qi      rate matrix
     * @param alfa    alpha array
     * @param F       F array
     * @param P       P value for F array
     * @param trials  maximum number of trials
     */
    private static void
    checkForExtreme(final int M, final int N,
                    final double[] budgets,
                    List<FABAlgorithm.Sample> samples,
                    final double[][] qi,
                    final double[] alfa,
                    final double[][] F,
                    final double P,
                    final int trials, final boolean printArrays) {
        // Unseeded, so the perturbations and the printed statistics differ between runs.
        Random rand = new Random();

        // Sized N + 1 by M + 1 and filled by index, so F (and each perturbed copy) must have at
        // least that many rows and columns.
        double[][] bestF = new double[N + 1][M + 1];
        double bestPVal = Double.NEGATIVE_INFINITY;
        // maxDiff is updated only when a trial beats the best seen so far, so it reports the gap
        // from P at improving trials rather than over every trial.
        double maxDiff = 0;
        double fracBetter = 0;
        for (int trial = 0; trial < trials; trial++) {

            // modify F slightly without affecting total budget
            double deviation = .00001;
            // Each trial perturbs the original F, not the best one so far, so trials are
            // independent random samples around F.
            double[][] F1 = perturb(F, budgets, deviation, rand);

            final double P1 = calculateP(M, samples, F1, qi, alfa);

            if (P1 > bestPVal) {
                // found improvement
                for (int i = 0; i <= N; i++) {
                    for (int t = 0; t <= M; t++) {
                        bestF[i][t] = F1[i][t];
                    }
                }
                // copy array!

                final double diff = Math.abs(P1 - P);
                maxDiff = Math.max(diff, maxDiff);
                bestPVal = P1;
            }
            // Counted against the supplied P, independently of bestPVal; divided by trials at the
            // end to give the share of perturbations that beat F.
            if (P1 > P) {
                fracBetter++;
            }
        }

        if (printArrays) {
            System.out.println("Best F");
            printArray(bestF);
        }
        System.out.println("max diff " + maxDiff);
        System.out.println("Best P1 =\t" + bestPVal);
        System.out.println("Fraction greater: " + fracBetter / trials);
    }

    /**
     * Rejects any negative entry, then checks each budgeted column's total over all rows,
     * including row 0. A 0.1% tolerance absorbs rounding: with budget 5, a column sum of 5.004
     * passes and 5.006 fails. Only the first budgets.length columns are budget-checked.
     */
    static boolean constraintsOkay(double[][] F, double[] budgets) {
        for (int i = 0; i < F.length; i++) {
            final double[] Fi = F[i];
            for (int t = 0; t < Fi.length; t++) {
                if (Fi[t] < 0) {
                    return false;
                }
            }
        }
        for (int t = 0; t < budgets.length; t++) {
            double B = 0;
            for (int i = 0; i < F.length; i++) {
                final double[] Fi = F[i];
                B += Fi[t];
            }
            final double b = budgets[t];
            if (B > 1.001 * b) {
                return false;
            }
        }
        return true;
    }


    /**
     * Returns 1 - sum of p[i] * exp(-alfa[i] * xi[i]); higher is better. With all xi at zero the
     * result is 1 minus the total of p, which is 0 when p is normalized.
     */
    private static double getV(final double[] xi, final double[] alfa,
                               final double[] p) {
        double v = 0;
        for (int i = 0; i < xi.length; i++) {
            v += p[i] * Math.exp(-alfa[i] * xi[i]);
        }

        return 1 - v;
    }


    /**
     * Perturb F, but enforce constraints.
     *
     * @param F         F array
     * @param budgets   budget array
     * @param deviation amount of deviation
     * @param rand      randomizer
     * @return perturbed F array that meets budget constraints
     */
    private static double[][] perturb(double[][] F, double[] budgets, double deviation, Random rand) {
        double[][] F1;
        // Row 0 is never copied or changed, so F1 keeps zeros in row 0 whatever F holds there.
        final int lastRow = F.length - 1;
        final int lastCol = F[0].length - 1;
        F1 = new double[lastRow + 1][lastCol + 1];
        for (int i = 1; i <= lastRow; i++) {
            for (int t = 0; t <= lastCol; t++) {
                F1[i][t] = F[i][t];
            }
        }

        for (int t = 0; t <= lastCol; t++) {
            // The step size is scaled by the column's current total, so columns with larger
            // allocations get proportionally larger moves. With deviation 1e-5 and a column total
            // of 5, each cell moves by under 5e-5.
            double budget = 0;
            for (int i = 1; i <= lastRow; i++) {
                budget += F[i][t];
            }

            for (int i = 1; i <= lastRow; i++) {
                boolean plus = rand.nextBoolean();
                if (plus) {
                    F1[i][t] += deviation * budget * rand.nextDouble();
                } else {

                    // Downward moves are clamped at zero so no cell becomes negative, which keeps
                    // the nonnegativity part of constraintsOkay.
                    F1[i][t] -= deviation * budget * rand.nextDouble();
                    F1[i][t] = Math.max(F1[i][t], 0);
                }
            }

            double newBudget = 0;
            for (int i = 1; i <= lastRow; i++) {
                newBudget += F1[i][t];
            }

            // Rescaling makes the column over rows 1..lastRow sum to budgets[t] exactly. For
            // example, a column summing to 5.00002 with budget 5 is multiplied by about 0.999996.
            // A column that perturbs to all zeros is left at zero rather than divided by zero.
            if (newBudget > 0) {
                double factor = budgets[t] / newBudget;

                for (int i = 1; i <= lastRow; i++) {
                    F1[i][t] *= factor;
                }
            }


        }
        return F1;
    }

    /**
     * Writes one row per line with each value followed by a tab, and no newline after the last
     * row.
     */
    private static void printArray(double[][] F, PrintWriter out) {
        for (int row = 0; row < F.length; row++) {
            if (row > 0) {
                out.println();
            }
            for (int col = 0; col < F[row].length; col++) {
                out.print(F[row][col] + "\t");
            }
        }
    }

    /**
     * Prints each xi on its own line, then the cost-weighted total (which should match the K
     * passed to getOptimalXi), then the objective from getV.
     */
    private static void printSolutionInfo(double[] cost, double[] xi, double[] alfa,
                                          double[] p) {
        double v;
        double totalCost = 0;
        for (int i = 0; i < xi.length; i++) {
            System.out.println(xi[i]);
            totalCost += cost[i] * xi[i];
        }
        System.out.println("Total cost = " + totalCost);
        v = getV(xi, alfa, p);
        System.out.println("V = " + v);
    }

    /**
     * Small random case: 5000 uniform tracks over cells 0..4 for three steps, with uniform
     * detection rates and a budget of 1 per step.
     */
    private static void test0() {
        // Problem parms
        final int M = 2;
        final int M1 = M + 1;
        final int N = 4;

        final double[] budgets = new double[M1];
        for (int i = 0; i < M1; i++) {
            budgets[i] = 1;
        }

        // Generate tracks and probabilities
        int nSamples = 5000;
        List<FABAlgorithm.Sample> samples = new ArrayList<FABAlgorithm.Sample>();

        // Random generator
        Random rand = new Random();
        // Generate the needed number of samples
        for (int s = 0; s < nSamples; s++) {
            int[] tracks = new int[M1];
            for (int idx = 0; idx <= M; idx++) {
                // nextInt(5) yields cells 0..4, matching the N + 1 = 5 rows of qi and F, so every
                // track position is a valid row.
                tracks[idx] = rand.nextInt(5);
            }

            // Equal weights of 1/5000 make the sample weights sum to 1, so calculateP and
            // calculatePOS come out as probabilities.
            final double sampleProb = 1.0 / nSamples;
            samples.add(new FABAlgorithm.Sample(tracks, sampleProb));
        }

        double[][] qi = new double[N + 1][M + 1];
        for (int i = 0; i < qi.length; i++) {
            for (int j = 0; j < qi[i].length; j++) {
                qi[i][j] = 1;
            }
        }

        final double[] alfa = FABAlgorithm.getAforMeanTime(M);

        FABAlgorithm algorithm = new FABAlgorithm(N, M, qi, alfa, samples);

        // A K of 1e-5 is the value used for the time-optimal run in test2, as opposed to the K of
        // 100 used there for the myopic run.
        double[][] F = algorithm.optimizeOverTime(1e-5, budgets);

        System.out.println("F matrix");
        printArray(F);
        double POS = calculatePOS(M, samples, qi, F);
        System.out.println("POS = " + POS);

        double P = calculateP(M, samples, F, qi, alfa);
        System.out.println("P =\t" + P);
        // 10000 trials with the best perturbed matrix printed.
        checkForExtreme(M, N, budgets, samples, qi, alfa, F, P, 10000, true);
    }


    /**
     * Seeded case with 401 cells and a budget of 5 per step. Tracks come from TrackGenerator, and
     * both the data file and the optimized F are written out.
     */
    private static void test1() {
        // Problem parms
        final double[] probs =
                {
                        0.4, 0.6, 0.8
                };
        final int M = 2;
        final int M1 = M + 1;
        final int N = 400;

        final double[] budgets = new double[M1];
        for (int i = 0; i < M1; i++) {
            budgets[i] = 5;
        }

        // Generate tracks and probabilities
        int nSamples = 5000;
        List<FABAlgorithm.Sample> samples = new ArrayList<FABAlgorithm.Sample>();

        // A fixed seed makes the generated paths and tracks repeatable between runs.
        Random rand = new Random(393935);

        double[][] paths = TrackGenerator.generatePaths(nSamples, rand);
        int[][] tracks = TrackGenerator.generateTracks(probs, rand);
        for (int s = 0; s < nSamples; s++) {
            // Indexes tracks by sample number, relying on generateTracks returning one row per
            // sample for the nSamples used here.
            samples.add(new FABAlgorithm.Sample(tracks[s], 1.0 / nSamples));
        }

        double[][] qi = new double[N + 1][M + 1];
        for (int i = 0; i < qi.length; i++) {
            for (int j = 0; j < qi[i].length; j++) {
                qi[i][j] = 1;
            }
        }

        // Each output line is the sample number followed, for each step, by the step, an x and y
        // position, and the track cell.
        File file = new File("data.txt");
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            for (int s = 0; s < nSamples; s++) {
                if (s > 0) {
                    out.println();
                }
                out.print(s);
                // write out positions and tracks
                for (int t = 0; t <= M; t++) {
                    final double prob = probs[t];
                    final double notProb = 1 - prob;

                    double[] path = paths[s];
                    // Positions interpolate linearly between a path's start (path[0], path[1]) and
                    // end (path[2], path[3]) with fraction probs[t]. At probs[t] = 0.4 the point
                    // is 60% start plus 40% end.
                    double x = path[0] * notProb + path[2] * prob;
                    double y = path[1] * notProb + path[3] * prob;
                    out.print("\t" + t + "\t" + x + "\t" + y + "\t" + tracks[s][t]);
                }
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final double[] alfa = FABAlgorithm.getAforProbDetectByT(M);
        FABAlgorithm algorithm = new FABAlgorithm(N, M, qi, alfa, samples);

        // Verbose output comes from FABAlgorithm while it optimizes.
        algorithm.setVerbose(true);
        double[][] F = algorithm.optimizeOverTime(1e-5, budgets);

        // Checks that the optimizer's result respects nonnegativity and the per-step budgets
        // before it is scored.
        System.out.println("Constraints okay: " + constraintsOkay(F, budgets));


        double POS = calculatePOS(M, samples, qi, F);
        System.out.println("POS = " + POS);

        final double P = calculateP(M, samples, F, qi, alfa);
        writeArrayToFile(F, new File("FABOpt.txt"));
        // 1000 trials without printing the best perturbed matrix, since F here has 401 rows.
        checkForExtreme(M, N, budgets, samples, qi, alfa, F, P, 1000, false);
    }


    /**
     * Generates track data and compares myopic, time-optimal and minimum-expected-time allocations.
     */
    private static void test2() {
        // N = 576 gives 577 rows, so generateTracks2 must map every path to cells 0..576 at each
        // step.
        final int M = 2;
        final int N = 576;

        double[] budgets = new double[M + 1];
        double[] probs =
                {
                        0.25,
                        0.5,
                        0.75
                };
        for (int i = 0; i < M + 1; i++) {
            budgets[i] = 7.5;
        }

        // Generate tracks and probabilities
        int nSamples = 50000;
        List<FABAlgorithm.Sample> samples = new ArrayList<FABAlgorithm.Sample>();

        // Same seed as test1, so the 50000 paths are repeatable.
        double[][] paths = TrackGenerator.generatePaths2(nSamples, new Random(393935));
        int[][] tracks = TrackGenerator.generateTracks2(probs, paths);
        for (int s = 0; s < nSamples; s++) {
            samples.add(new FABAlgorithm.Sample(tracks[s], 1.0 / nSamples));
        }

        double[][] qi = new double[N + 1][M + 1];
        for (int i = 0; i < qi.length; i++) {
            for (int j = 0; j < qi[i].length; j++) {
                qi[i][j] = 1;
            }
        }

        File file = new File("data.txt");
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            for (int s = 0; s < nSamples; s++) {
                if (s > 0) {
                    out.println();
                }
                out.print(s);
                // write out positions and tracks
                for (int t = 0; t <= M; t++) {
                    final double prob = probs[t];
                    final double notProb = 1 - prob;

                    double[] path = paths[s];
                    double x = path[0] * notProb + path[2] * prob;
                    double y = path[1] * notProb + path[3] * prob;
                    // Only the x written to data.txt is stretched, for the middle step when x < 3.
                    // The tracks already built from paths are unchanged, so the file and the
                    // samples describe positions differently there.
                    if (prob == 0.5 && x < 3) {
                        // offset
                        x *= 2.5;
                    }
                    out.print("\t" + t + "\t" + x + "\t" + y + "\t" + tracks[s][t]);
                }
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("Data generated");

        // Timing starts after data generation and file output, so it covers only the three
        // optimizations and their evaluations.
        long startTime = System.currentTimeMillis();

        final double[] alfaProb = FABAlgorithm.getAforProbDetectByT(M);
        final double[] alfaTime = FABAlgorithm.getAforMeanTime(M);

        FABAlgorithm algorithm = new FABAlgorithm(N, M, qi, alfaProb, samples);

        algorithm.setVerbose(true);
        // Same algorithm instance and alfaProb weights as the K = 1e-5 run that follows; only K
        // changes between the myopic and time-optimal allocations.
        double Ktmp = 100;
        double[][] F = algorithm.optimizeOverTime(Ktmp, budgets);
        System.out.println("Myopic POS = " + calculateP(M, samples, F, qi, alfaProb));
        // Each allocation is scored under both weight sets. The time score is reported as 6 - 6 *
        // value, so a value of 0.5 prints 3.0.
        final double myopicVal = calculateP(M, samples, F, qi, alfaTime);
        System.out
                .println("Mean time to detect (myopic) " + (6.0 - myopicVal * 6.0));


        writeArrayToFile(F, new File("Myopic.txt"));

        // Run optimal algorithm
        double K = 1e-5;
        // Reuses the instance from the myopic run; the two F results are kept separately and
        // written to different files.
        double[][] F0 = algorithm.optimizeOverTime(K, budgets);
        System.out.println("T Optimal POS = " + calculateP(M, samples, F0, qi, alfaProb));
        writeArrayToFile(F0, new File("TOpt.txt"));
        final double TOptVal = calculateP(M, samples, F0, qi, alfaTime);
        System.out.println("Expected time to detect (TOpt) " + (6.0 - TOptVal * 6.0));

        final double[] alfaProb2 = FABAlgorithm.getAforProbDetectByT(M);
        final double[] alfaTime2 = FABAlgorithm.getAforMeanTime(M);

        // A second instance weighted by the mean-time alfa, so its optimization targets the time
        // objective instead of the detection probability.
        FABAlgorithm algorithm1 = new FABAlgorithm(N, M, qi, alfaTime2, samples);

        algorithm1.setVerbose(true);
        double[][] F2 = algorithm1.optimizeOverTime(K, budgets);

        // Scores the myopic F under the mean-time weights, the same evaluation as myopicVal, here
        // printed under the labels for the first iteration.
        double val1 = calculateP(M, samples, F, qi, alfaTime2);
        System.out.println("Min expected time (myopic) = " + val1);
        System.out.println("Expected time to detect (first iteration) "
                + (6.0 - val1 * 6.0));


        File minExpectedFile = new File("MinExpected.txt");
        // Scores the minimum-expected-time allocation under both objectives, for comparison with
        // the myopic and T-optimal results.
        double minVal1 = calculateP(M, samples, F2, qi, alfaTime2);
        System.out.println("Min expected time = " + minVal1);
        System.out.println("Expected time to detect " + (6.0 - minVal1 * 6.0));
        double x = calculateP(M, samples, F2, qi, alfaProb2);
        System.out.println("Prob of detection (min expected) " + x);

        System.out.println("Total time (msec) " + (System.currentTimeMillis() - startTime));
        writeArrayToFile(F2, minExpectedFile);
    }

    /**
     * Random check of getOptimalXi. Entry 0 of p, cost and alfa stays zero, the other four are
     * random, and p is normalized to sum to 1.
     */
    private static void testGetXi0() {
        // Problem parms
        int M = 4;
        final int M1 = M + 1;

        final double[] alfa = new double[M1];
        final double[] p = new double[M1];
        final double[] cost = new double[M1];

        double sum = 0;
        for (int i = 1; i < p.length; i++) {
            // Assigns p[i] and adds it to sum in one expression, so sum is the total of entries
            // 1..M used for normalization.
            sum += p[i] = Math.random();
            cost[i] = Math.random();
            alfa[i] = Math.random();
        }
        for (int i = 0; i < M1; i++) {
            p[i] /= sum;
        }

        double K = 3.0;
        double[] xi = FABAlgorithm.getOptimalXi(alfa, p, cost, K);

        printSolutionInfo(cost, xi, alfa, p);

        // try perturbing
        Random rand = new Random();
        int count = 0;
        double maxDiffer = 0;
        for (int i = 0; i < 10000; i++) {
            // Each trial scales one randomly chosen component of xi by a factor in (0.95, 1.05],
            // since nextDouble is in [0, 1).
            int cIdx = rand.nextInt(xi.length);

            double factor = 1 + .05 - .1 * rand.nextDouble();
            double[] xi1 = new double[xi.length];
            for (int x = 0; x < xi1.length; x++) {
                xi1[x] = xi[x];
            }

            xi1[cIdx] *= factor;
            // normalize
            double sumTmp = 0;
            for (int x = 0; x < xi1.length; x++) {
                sumTmp += cost[x] * xi1[x];
            }
            // Rescales the perturbed xi so its cost-weighted total equals K again. This keeps the
            // comparison within the same budget; for example, a total of 3.03 is scaled by 3/3.03.
            for (int x = 0; x < xi1.length; x++) {
                xi1[x] = K * xi1[x] / sumTmp;
            }
            // count tallies trials where the perturbation did not raise V. maxDiffer keeps the
            // highest V among those that did, so a count of 10000 means no trial improved on
            // getOptimalXi.
            if (getV(xi, alfa, p) < getV(xi1, alfa, p)) {
                maxDiffer = Math.max(maxDiffer, getV(xi1, alfa, p));
            } else {
                count++;
            }
        }

        if (maxDiffer > 0) {
            System.out.print("Max v - v = " + (maxDiffer - getV(xi, alfa, p)) + "\t");
        }
        System.out.println("Count " + count);
    }

    /**
     * Fixed check of getOptimalXi with unit alfa and cost on entries 1..4 and K = 1. After
     * dividing by the sum of 10, p becomes {0, 0.1, 0.3, 0.2, 0.4}.
     */
    private static void testGetXi02() {
        // Problem parms
        int M = 4;
        final int M1 = M + 1;

        final double[] alfa = {0, 1, 1, 1, 1};
        final double[] p = {0, 1, 3, 2, 4};
        final double[] cost = new double[M1];

        double sum = 0;
        double K = 1;
        for (int i = 1; i < p.length; i++) {
            sum += p[i];
            cost[i] = 1;
        }
        for (int i = 0; i < M1; i++) {
            p[i] /= sum;
        }

        double[] xi = FABAlgorithm.getOptimalXi(alfa, p, cost, K);

        System.out.println("K: " + K);
        System.out.print("p: ");
        for (int i = 0; i < M1; i++) {
            System.out.print("\t" + p[i]);
        }
        System.out.println();
        System.out.print("alpha: ");
        for (int i = 0; i < M1; i++) {
            System.out.print("\t" + alfa[i]);
        }
        System.out.println();
        System.out.print("c: ");
        for (int i = 0; i < M1; i++) {
            System.out.print("\t" + cost[i]);
        }
        System.out.println();
        printSolutionInfo(cost, xi, alfa, p);

    }

    /**
     * Buffered output to the given file in the layout of printArray. An IOException is only
     * printed, so the caller is not told whether the file was written.
     */
    protected static void writeArrayToFile(double[][] F, File outputFile) {
        try {
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
            printArray(F, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Console counterpart of the PrintWriter overload, with a newline added after the last row.
     */
    private static void printArray(double[][] F) {
        for (int row = 0; row < F.length; row++) {
            if (row > 0) {
                System.out.println();
            }
            for (int col = 0; col < F[row].length; col++) {
                System.out.print(F[row][col] + "\t");
            }
        }
        System.out.println();
    }

    public static void main(String[] args) {
        test2();
    }

    /**
     * Cumulative exposure of one sample up to and including step t: the sum of qi * phi at the
     * cell the track occupies at each step 0..t. For t = 1 this is qi[pos(0)][0]*phi[pos(0)][0] +
     * qi[pos(1)][1]*phi[pos(1)][1]. calculateP calls it once per t, so the total work grows with
     * the square of M.
     */
    static double zeta(FABAlgorithm.Sample sam, final double[][] qi,
                       final double[][] phi, final int t) {
        double answer = 0;
        for (int s = 0; s <= t; s++) {
            answer += qi[sam.pos(s)][s] * phi[sam.pos(s)][s];
        }

        return answer;
    }
}
