/*
 * Exhaustively scores fixed-size combinations of candidate searches and keeps the one with the
 * highest cumulative probability of detection. run seeds each combination with one first-search
 * candidate. findBestCombination then recursively extends it with candidates that follow that seed
 * in a merged first-then-later list, adding to and removing from one shared set as it backtracks.
 * Each full combination is scored by the scenario state, and the best copy, a completion count and
 * an optional debug top-N are kept in fields. At the end, run wraps the winner, marks itself
 * finished and counts down the latch so a waiting thread can read the results.
 */
package com.briletec.osppre.search;

import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.util.MonitorableThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class SearchSetEvaluatorRunnable<E extends SimpleSearch, T extends SearchSet<E>> implements
        MonitorableThread, SearchEvaluatorRunnable<E, T> {
    private boolean hadProblems = false;
    private Exception latestProblem = null;
    private int testCounter = 0;
    private int numSearchesToStoreForDebug = 0;
    private final List<E> firstSearchCandidates;
    private final List<E> laterSearchCandidates;
    private final MultiScenarioState mss;
    private final int numSearchesDesiredInSet;
    private Collection<E> bestCandidateCollection;
    private DistributionBySamplePoints distribution;
    private BestNScoredCollector<LinkedHashSet<E>> searchesForDebug;

    private int numCompleted;
    private boolean isFinished;
    private double bestPd;
    private T bestSearchSet;
    private final CountDownLatch latch;

    public SearchSetEvaluatorRunnable(List<E> firstSearchCandidates, List<E> laterSearchCandidates,
            CountDownLatch latch, int numSearchesDesiredInSet, MultiScenarioState mss) {
        this.firstSearchCandidates = firstSearchCandidates;
        this.laterSearchCandidates = laterSearchCandidates;
        this.numSearchesDesiredInSet = numSearchesDesiredInSet;
        this.mss = mss;
        this.numCompleted = 0;
        this.isFinished = false;
        // A score of -1 lets the first evaluated combination replace the initial state whenever
        // its pd is at least -1.
        this.bestPd = -1;
        this.bestSearchSet = null;
        this.latch = latch;
    }

    private void findBestCombination(List<E> searchCandidates, int numOfSearchesToPick,
            Set<E> currentSetOfSearches, MultiScenarioState mss) {
        // Backtracking search: the same set is grown toward numOfSearchesToPick, scored once it is
        // full, then shrunk again by the caller.
        if (currentSetOfSearches.size() != numOfSearchesToPick) {
            // Don't have all the searches yet, so need to recurse deeper
            for (int i = 0; i < searchCandidates.size(); i++) {
                SimpleSearch currentSearch = searchCandidates.get(i);
                if (searchCandidates.isEmpty())
                    return;
                currentSetOfSearches.add((E) currentSearch);
                // Recursing only on candidates after index i picks each combination in index
                // order, so every combination is built once.
                findBestCombination(searchCandidates.subList(i + 1, searchCandidates.size()),
                        numOfSearchesToPick, currentSetOfSearches, mss);
                // Undoes the add so the next loop iteration starts from the same partial set.
                currentSetOfSearches.remove(currentSearch);
            }
        }
        else {
            // numOfSearchesToPick have been chosen, so will evaluate this
            // combination!
            numCompleted++;

            double pd = mss.calcCumulativePd(currentSetOfSearches);
            // Using >= means a tie goes to the combination evaluated later.
            if (pd >= bestPd) {
                bestPd = pd;
                // A copy is stored because currentSetOfSearches keeps changing as the search
                // backtracks.
                bestCandidateCollection = new LinkedHashSet<E>(currentSetOfSearches);
            }

            if (numSearchesToStoreForDebug > 0) {
                if (searchesForDebug == null) {
                    // Created lazily, and only when a positive size was set before run.
                    searchesForDebug = new BestNScoredCollector<LinkedHashSet<E>>(
                            numSearchesToStoreForDebug);
                }
                searchesForDebug.collect(new LinkedHashSet<E>(currentSetOfSearches), pd);
            }
        }
    }

    @Override
    public void run() {
        // First candidates precede later ones, so a first candidate at index i has only entries
        // after it available to extend its set. For example, first=[A,B], later=[C] and a set size
        // of 2 yield AB, AC and BC, leaving numCompleted at 3.
        List<E> searchCandidatesForCombinations = new ArrayList<E>();
        searchCandidatesForCombinations.addAll(firstSearchCandidates);
        searchCandidatesForCombinations.addAll(laterSearchCandidates);
        for (int i = 0; i < firstSearchCandidates.size(); i++) {
            SimpleSearch currentFirstSearch = firstSearchCandidates.get(i);
            LinkedHashSet<E> currentSetOfSearches = new LinkedHashSet<E>();
            currentSetOfSearches.add((E) currentFirstSearch);
            findBestCombination(
                    searchCandidatesForCombinations.subList(i + 1,
                            searchCandidatesForCombinations.size()), numSearchesDesiredInSet,
                    currentSetOfSearches, mss);
        }
        // Stays null when no combination reached the desired size, such as when there are too few
        // candidates; getBestSearch then returns null.
        if (bestCandidateCollection != null) {
            bestSearchSet = (T) new SearchSet<E>((List) new ArrayList<E>(bestCandidateCollection));
        }
        this.isFinished = true;
        // Counted down after the results and isFinished are set, so a thread awaiting the latch
        // sees the final values.
        latch.countDown();
    }

    @Override
    public T getBestSearch() {
        return bestSearchSet;
    }

    @Override
    public double getBestPd() {
        return bestPd;
    }

    public BestNScoredCollector<LinkedHashSet<E>> getBestSearchSetsForDebug() {
        return searchesForDebug;
    }

    @Override
    public Exception getLatestException() {
        return this.latestProblem;
    }

    @Override
    public int getNumCompleted() {
        return numCompleted;
    }

    @Override
    public boolean hadProblems() {
        return this.hadProblems;
    }

    @Override
    public boolean isFinished() {
        return this.isFinished;
    }

    /**
     * Must be called before run to have any effect, because the collector is created and filled
     * only during evaluation.
     */
    public void setNumSearchesToStoreForDebug(int numSearchesToStoreForDebug) {
        this.numSearchesToStoreForDebug = numSearchesToStoreForDebug;
    }

}
