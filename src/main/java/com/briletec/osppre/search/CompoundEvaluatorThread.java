/*
 * Scores each candidate search against the distribution generated at that search's own time, with
 * searches taken into account. It keeps the best Pd and the search that reached it. A plain search
 * is wrapped in a one-element SearchSet, so getBestSearch always returns a set type. The latch is
 * counted down when the loop ends or throws.
 */
package com.briletec.osppre.search;

import com.briletec.osppre.api.groundMovement.MultiScenarioState;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Scores each candidate search set against the scenario state's distribution at the set's time,
 * and keeps the best; counts the latch down when done.
 */
public class CompoundEvaluatorThread implements Runnable {
	private final List<AbstractSearch> searches;
	private final MultiScenarioState ms;
	private final CountDownLatch latch;
	/**
	 * Starts at -1, so the first Pd of 0 or more replaces it.
	 */
	private double bestPd = -1;
	private SearchSet<AbstractSearch> bestSearch;
	private int numCompleted;

	public CompoundEvaluatorThread(List<AbstractSearch> searches, MultiScenarioState ms, CountDownLatch latch) {
		this.searches = searches;
		this.ms = ms;
		this.latch = latch;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		try {
			for (AbstractSearch search : searches) {
				double pd = SearchRelatedCalculations.getPd(ms.genDistributionAtTimeWithSearches(search.getTime()), search);
				// Because the test is >=, a tie goes to the later search in the list.
				if (pd >= bestPd) {
					bestPd = pd;
					bestSearch = search instanceof SearchSet ? (SearchSet<AbstractSearch>) search
							: new SearchSet<>(Collections.singletonList(search));
				}
				// Counts the searches scored so far, for progress.
				numCompleted++;
			}
		} finally {
			latch.countDown();
		}
	}

	public double getBestPd() {
		return bestPd;
	}

	public int getNumCompleted() {
		return numCompleted;
	}

	public SearchSet<AbstractSearch> getBestSearch() {
		return bestSearch;
	}
}
