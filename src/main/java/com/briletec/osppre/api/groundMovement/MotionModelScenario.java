/*
 * Wraps a motion model result together with the plugin that produced it, and sends search
 * additions, search removals, probability-of-success requests and distribution requests to that
 * plugin. When an instance has no plugin, it looks one up in a static manager by the result's
 * generating model name, so setMotionModelManager must be called before any plugin-backed method
 * runs. Adding or removing a search replaces the held result with the one the plugin returns.
 * Containment maps and the end time are read directly from the result's stored distributions,
 * which are keyed by time.
 */
package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.MotionModelManager;
import com.bbn.landsar.motionmodel.MotionModelPlugin;
import com.bbn.landsar.motionmodel.MotionModelResult;
import com.bbn.landsar.motionmodel.ProbabilityDistribution;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.search.LandsarSearch;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.osppre.search.SearchRelatedCalculations;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MotionModelScenario implements Serializable {

	private static final Logger LOGGER = LoggerFactory.getLogger(MotionModelScenario.class);

	/**
	 * Shared by all instances. restoreMotionModelPlugin reads it whenever the instance holds no
	 * plugin, so it must be set first, or the lookup throws a NullPointerException.
	 */
	private static MotionModelManager manager;

	/**
	 * Don't use field directly; use {@link #restoreMotionModelPlugin()}
	 */
	private MotionModelPlugin motionModelPlugin;

	private MotionModelResult mmResult;

	public static void setMotionModelManager(MotionModelManager manager) {
		MotionModelScenario.manager = manager;
	}

	public MotionModelScenario() {
		this.motionModelPlugin = null;
	}

	/**
	 * Looks up the plugin only when none is held, and caches it in the field. If the manager
	 * returns null, the method only logs an error and returns, and the field stays null.
	 */
	private void restoreMotionModelPlugin() {
		if (motionModelPlugin == null) {
			motionModelPlugin = manager.getMotionModelPlugin(mmResult.getGeneratingModelName());
		}
		if (motionModelPlugin == null) {
			LOGGER.error("Unable to restore motion model plugin! Manager={}, motion model plugin name={}", manager,
					mmResult.getGeneratingModelName());
		}
	}

	public void addSearch(LandsarSearch search) {
		restoreMotionModelPlugin();
		// The plugin returns a new result that accounts for the search. Storing it here means
		// later end-time, map and path calls read the updated distributions.
		mmResult = motionModelPlugin.updateProbabilityDistributionForSearch(mmResult, search,
				new SearchRelatedCalculations());
	}

	public double calcCumulativePd(Set<? extends LandsarSearch> set) {
		restoreMotionModelPlugin();
		// These null checks only log; none of them returns early from the method.
		if (motionModelPlugin == null) {
			LOGGER.info("Restore motion model plugin is null");
		}

		if (mmResult == null) {
			LOGGER.info("mmResult is null");
		}

		if (set == null) {
			LOGGER.info("searchesToInclude is null");
		}

		return motionModelPlugin.calculateProbabilityOfSuccess(mmResult.getLpiId(), set);
	}

	/**
	 * Takes the largest key of the initial distribution. For example, keys {100, 400, 250} give
	 * 400. A null or empty map gives Long.MIN_VALUE.
	 */
	public long calcEndTime() {
		long endTime = Long.MIN_VALUE;

		Map<Long, ProbabilityDistribution> initialDist = mmResult.getInitialDistribution();

		if (initialDist != null && !initialDist.isEmpty()) {
			for (long i : initialDist.keySet()) {
				if (i > endTime) {
					endTime = i;
				}
			}
		}

		return endTime;
	}

	public ContainmentMap genContainmentMappingWithSearches(long time, double north, double west, double
			south, double east, int width, int height) {
		Map<Long, ProbabilityDistribution> distWithSearch = mmResult.getDistributionWithSearches();

		// If no with-search distribution exists yet, a new HashMap copy of the initial one is
		// stored. Lookups then find the initial maps, and later edits to the with-search map's
		// entries leave the initial map's key set alone.
		if (distWithSearch == null || distWithSearch.isEmpty()) {
			mmResult.setDistributionWithSearches(new HashMap<>(mmResult.getInitialDistribution()));
			distWithSearch = mmResult.getDistributionWithSearches();
		}

		// The time must be an exact key. For example, with keys 0 and 3600000, a time of 1800000
		// throws IllegalArgumentException.
		if (distWithSearch == null || !distWithSearch.containsKey(time)) {
			LOGGER.error("Don't have map for time={}, have distribution={}", time, distWithSearch);
			throw new IllegalArgumentException("Don't have containmentMap for time: " + time + '.');
		}

		return distWithSearch.get(time);
	}

	public DistOrMap genDistributionAtTimeWithSearches(long time) {
		restoreMotionModelPlugin();
		return motionModelPlugin.calcDistributionWithSearches(mmResult, time);
	}

	public ContainmentMap genOriginalPriorContainmentMapping(long time, double north, double west, double south,
			double east, int width, int height) {
		Map<Long, ProbabilityDistribution> initialDist = mmResult.getInitialDistribution();
		// There is no with-search fallback here: only an exact key in the initial distribution
		// returns a map, and any other time throws IllegalArgumentException.
		if (!initialDist.containsKey(time)) {
			LOGGER.error("Don't have map for time={}, have distribution={}", time, initialDist);
			throw new IllegalArgumentException("Don't have containmentMap for time: " + time + '.');
		} else {
			return initialDist.get(time);
		}

	}

	@JsonIgnore
	public List<Path> getPaths() {
		List<Path> paths = mmResult.getPaths();
		// A null or empty path list becomes a fresh empty list; otherwise the result's own list is
		// returned, not a copy.
		if (paths == null || paths.isEmpty()) {
			return new ArrayList<>();
		} else {
			return paths;
		}
	}

	public void removeSearch(LandsarSearch search) {
		restoreMotionModelPlugin();
		mmResult = motionModelPlugin.cancelSearch(mmResult, search);
	}

	/**
	 * The plugin is stored directly, so no manager lookup is needed.
	 */
	public MotionModelScenario(MotionModelPlugin motionModelPlugin, MotionModelResult mmResult) {
		this.motionModelPlugin = motionModelPlugin;
		this.mmResult = mmResult;
	}

	/**
	 * The plugin is resolved from the static manager the first time a plugin-backed method needs
	 * it.
	 */
	public MotionModelScenario(MotionModelResult mmResult) {
		this.motionModelPlugin = null;
		this.mmResult = mmResult;
	}

	@JsonIgnore
	public Map<Long, ProbabilityDistribution> getInitialDistribution() {
		return mmResult.getInitialDistribution();
	}

	public MotionModelResult getMmResult() {
		return this.mmResult;
	}

	public void setMmResult(MotionModelResult mmResult) {
		this.mmResult = mmResult;
	}
}
