/*
 * Scores each trial search in its list against one distribution on whichever thread runs it and
 * keeps the highest scorer. When done it counts down the given latch, so a caller waiting on the
 * latch can then read getBestSearch and getBestPd.
 */
package com.briletec.osppre.search;

import com.bbn.landsar.motionmodel.DistOrMap;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SimpleSearchEvaluatorRunnable<T extends SimpleSearch> implements SearchEvaluatorRunnable<T, T> {

	private boolean hadProblems = false;
	private Exception latestProblem = null;
	private List<T> trialSearches;
	private int numCompleted;
	private boolean isFinished;
	private double bestPd;
	private T bestSearch;
	private final CountDownLatch latch;
	private DistOrMap distribution;
	
	public SimpleSearchEvaluatorRunnable(List<T> trialSearches, DistOrMap distribution, CountDownLatch latch) {
		this.trialSearches = trialSearches;
		this.numCompleted = 0;
		this.isFinished = false;
		// Because bestPd starts at -1, any score of -1 or more replaces the initial null search.
		this.bestPd = -1;
		this.bestSearch = null;
		this.latch = latch;
		this.distribution = distribution;
	}

	@Override
	public void run() {
		for( T trialSearch : trialSearches ){
			double pd = SearchRelatedCalculations.getPd(distribution, trialSearch);
			// The non-strict comparison lets a later search win a tie. An empty list leaves
			// bestSearch null and bestPd at -1.
			if( pd >= bestPd ){
				bestPd = pd;
				bestSearch = trialSearch;
			}
			numCompleted++;
		}
		isFinished = true;
		// The latch is counted down only after the whole list has been scored.
		latch.countDown();
	}

	@Override
	public T getBestSearch() {
		return bestSearch;
	}

	@Override
	public double getBestPd() {
		return bestPd;
	}

	@Override
	public Exception getLatestException() {
		return latestProblem;
	}

	@Override
	public int getNumCompleted() {
		return numCompleted;
	}

	@Override
	public boolean hadProblems() {
		return hadProblems;
	}

	@Override
	public boolean isFinished() {
		return isFinished;
	}
}
