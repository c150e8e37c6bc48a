/*
 * Generates 300 tracks from a fixed seed, gives each equal weight, and runs
 * FABAlgorithm.optimizeOverTime under three equal budgets. The resulting allocation must respect
 * the budgets and give a probability of success more than 0.1 above that of an all-zero
 * allocation.
 */
package com.briletec.osppre.optimalSearch;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/** The effort allocation over a few generated tracks keeps to the budgets and finds the person more often. */
public class AlgorithmTestingTest {

    @Test
    public void timeOptimalAllocationKeepsBudgetsAndBeatsNoSearch() {
        final int M = 2, N = 576, nSamples = 300;
        double[] budgets = { 7.5, 7.5, 7.5 };
        // The fixed seed makes the tracks, and so the outcome, repeatable.
        double[][] paths = TrackGenerator.generatePaths2(nSamples, new Random(393935));
        int[][] tracks = TrackGenerator.generateTracks2(new double[] { 0.25, 0.5, 0.75 }, paths);
        List<FABAlgorithm.Sample> samples = new ArrayList<>();
        for (int s = 0; s < nSamples; s++)
            samples.add(new FABAlgorithm.Sample(tracks[s], 1.0 / nSamples));
        // qi is sized N + 1 by M + 1 and is all ones.
        double[][] qi = new double[N + 1][M + 1];
        for (double[] row : qi)
            Arrays.fill(row, 1);
        double[] alfaProb = FABAlgorithm.getAforProbDetectByT(M);

        double[][] F = new FABAlgorithm(N, M, qi, alfaProb, samples).optimizeOverTime(1e-5, budgets);

        assertTrue(AlgorithmTesting.constraintsOkay(F, budgets));
        double pos = AlgorithmTesting.calculateP(M, samples, F, qi, alfaProb);
        // An all-zero F of the same shape stands for no search effort. The optimized result must
        // beat it by more than 0.1 and must not exceed 1.
        double none = AlgorithmTesting.calculateP(M, samples, new double[N + 1][M + 1], qi, alfaProb);
        assertTrue("POS " + pos + " vs " + none, pos > none + 0.1 && pos <= 1.0);
    }
}
