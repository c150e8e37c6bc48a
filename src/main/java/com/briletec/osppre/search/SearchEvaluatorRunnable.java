package com.briletec.osppre.search;

import com.briletec.osppre.util.MonitorableThread;

/**
 * Scores candidate searches made of E and keeps the best one, a T.
 */
public interface SearchEvaluatorRunnable<E, T> extends MonitorableThread {

	/** The best search found, or null if none was scored. */
	T getBestSearch();

	double getBestPd();
}
