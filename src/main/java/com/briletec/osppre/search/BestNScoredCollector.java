package com.briletec.osppre.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the n items with the highest scores seen so far. On equal scores the earlier item stays.
 */
public class BestNScoredCollector<T> {
	private final int n;
	/** Kept in decreasing order of score. */
	private final List<T> items = new ArrayList<>();
	private final List<Double> scores = new ArrayList<>();

	public BestNScoredCollector(int n) {
		this.n = n;
	}

	public synchronized void collect(T item, double score) {
		int i = 0;
		while (i < scores.size() && scores.get(i) >= score)
			i++;
		if (i >= n)
			return;
		items.add(i, item);
		scores.add(i, score);
		if (items.size() > n) {
			items.remove(n);
			scores.remove(n);
		}
	}

	/**
	 * Adds every item the other collector kept, whose items must be Ts (e.g. a LinkedHashSet of
	 * searches into a collector of Sets); a null collector adds nothing.
	 */
	@SuppressWarnings("unchecked")
	public void merge(BestNScoredCollector<?> other) {
		if (other == null)
			return;
		for (Map.Entry<?, Double> entry : other.toScoreMap().entrySet())
			collect((T) entry.getKey(), entry.getValue());
	}

	/** Items and their scores, best first. */
	public synchronized Map<T, Double> toScoreMap() {
		Map<T, Double> map = new LinkedHashMap<>();
		for (int i = 0; i < items.size(); i++)
			map.put(items.get(i), scores.get(i));
		return map;
	}

	/** Items, best first. */
	public synchronized List<T> toDecreasingList() {
		return Collections.unmodifiableList(new ArrayList<>(items));
	}
}
