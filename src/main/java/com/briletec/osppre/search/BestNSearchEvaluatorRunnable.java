/*
 * Scores every trial search against a single distribution and keeps the n highest in this
 * runnable's own collector. The caller waits on the shared latch, then reads the collector and can
 * merge collectors from several runnables.
 */
package com.briletec.osppre.search;

import com.bbn.landsar.motionmodel.DistOrMap;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Scores each trial search against one distribution and keeps the n best; counts the latch down
 * when done.
 */
public class BestNSearchEvaluatorRunnable<T extends AbstractSearch> implements Runnable {
	private final List<T> trialSearches;
	private final DistOrMap distribution;
	private final CountDownLatch latch;
	private final BestNScoredCollector<T> best;

	public BestNSearchEvaluatorRunnable(List<T> trialSearches, DistOrMap distribution, CountDownLatch latch, int n) {
		this.trialSearches = trialSearches;
		this.distribution = distribution;
		this.latch = latch;
		this.best = new BestNScoredCollector<>(n);
	}

	@Override
	public void run() {
		try {
			for (T search : trialSearches)
				best.collect(search, SearchRelatedCalculations.getPd(distribution, search));
		} finally {
			// The latch is counted down in finally so that a waiting thread is released even if
			// scoring throws.
			latch.countDown();
		}
	}

	public BestNScoredCollector<T> getBestSearchesWithScores() {
		return best;
	}
}
