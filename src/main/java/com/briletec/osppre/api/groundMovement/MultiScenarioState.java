/*
 * Holds one ground-movement state in one of two modes: a Scenario of sample paths built here from
 * an intel report, or a MotionModelScenario wrapping a plugin's result. Most queries check
 * scenario first and use motionModelScenario only when scenario is null. Searches are kept in an
 * ordered list plus a map from search id to list position. That position is also the index of each
 * search's per-path detection values inside the Scenario, so adds and removes must keep the list,
 * the cache and the Scenario in step. Cumulative detection probability sums each path's chance of
 * being detected, weighted by one over the total path count.
 */
package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.RendezvousSite;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.bbn.landsar.motionmodel.MotionModelPlugin;
import com.bbn.landsar.motionmodel.MotionModelResult;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.search.LandsarSearch;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.bbn.landsar.searchtheory.ContainmentMappingInternalRep;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.groundMovement.movementModel.RendezvousSiteModel;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.AbstractSearch;
import com.briletec.osppre.search.MotionModelSearchUtils;
import com.briletec.osppre.search.PathSearch;
import com.briletec.osppre.search.SearchRelatedCalculations;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiScenarioState implements Serializable {

	private static final long serialVersionUID = -5541203436428793399L;
	private static final Logger LOGGER = LoggerFactory.getLogger(MultiScenarioState.class);
	/**
	 * Maps a search id to its position in searches. It is rebuilt in full whenever a change shifts
	 * positions.
	 */
	private HashMap<UUID, Integer> cachedSearchIndices = new HashMap<>();
	private Scenario scenario;
	private UUID areaDataId;
	private CoreGroundMovementModel motionModel;
	private List<LandsarSearch> searches = new ArrayList<>();
	/**
	 * Its reference time is the value calcEarliestTimeForAnyScenario returns.
	 */
	AbstractIntelReport initializingIntelReport;
	/**
	 * Stays null in sample-path mode. The else branches of most methods use it without a null
	 * check, so those branches need it set whenever scenario is null.
	 */
	private MotionModelScenario motionModelScenario = null;

	public MultiScenarioState() {
	}

	/**
	 * Throws IllegalStateException for any search whose id is not in the cache.
	 */
	private int getSearchIndex(LandsarSearch search) {
		if (!cachedSearchIndices.containsKey(search.getSearchId())) {
			throw new IllegalStateException("Unrecognized search " + search);
		}
		return cachedSearchIndices.get(search.getSearchId());
	}

	/**
	 * Rebuilds the cache from the list order. For example, searches [A, B, C] with A removed give
	 * {B:0, C:1}.
	 */
	private void recalculateIndexCache() {
		cachedSearchIndices = new HashMap<>();
		for (int i = 0; i < searches.size(); i++) {

			cachedSearchIndices.put(searches.get(i).getSearchId(), i);
		}
	}

	public void addScenarioFromIntelReport(AbstractIntelReport aReport, MovementSchedule scheduleInFuture,
			AreaData areaData, MovementModelParameters parameters, IsolatedPersonParameters isolatedPersonParameters,
			long runTime) throws CoreGroundMovementModel.GroundMovementException {
		initializingIntelReport = aReport;
		// Passes the motionModel field, so the model must be set first, either by the two-argument
		// constructor or by changeMotionModel. Any previous scenario is replaced.
		scenario = new Scenario(aReport, motionModel, scheduleInFuture, 5000, runTime, areaData, parameters,
				isolatedPersonParameters);
	}

	public void addSearch(LandsarSearch searchOrReport) {
		searches.add(searchOrReport);
		// The new search is last in the list, so its index is size minus 1. This matches the
		// position where its per-path values are appended to the scenario below.
		cachedSearchIndices.put(searchOrReport.getSearchId(), searches.size() - 1);

		if (scenario != null) {
			List<Double> probNoDetect;

			// For a PathSearch, the scenario's locations at each of the search's own times become
			// a sample-path distribution, and the list that getProbDetect returns for it is
			// stored.
			if (searchOrReport instanceof PathSearch) {
				PathSearch search = (PathSearch) searchOrReport;

				List<Long> times = search.getTimes();
				List<List<LatLonGeo>> startcache = scenario.getLocationsAtTimes(times);
				DistributionBySamplePaths dist = new DistributionBySamplePaths(startcache, null, times);
				probNoDetect = search.getProbDetect(dist);
				scenario.addProbabilityDetectionToScenarioPtPds(probNoDetect);

			} else {
				probNoDetect = SearchRelatedCalculations.getSamplePds(scenario, searchOrReport);
				scenario.addProbabilityDetectionToScenarioPtPds(probNoDetect);
			}

		} else {
			// In plugin mode, the plugin recomputes its result instead of storing per-path values.
			motionModelScenario.addSearch(searchOrReport);
		}

	}

	public double calcCumulativePd() {
		// Passing null includes every search.
		return calcCumulativePd(null);
	}

	/**
	 * Returns the earliest time that this scenario is relevant in terms of knowing where the lost person
	 * might be for all scenarios
	 *
	 * @return the reference time of the initializing intel report, or Long.MAX_VALUE if there is none
	 */
	public long calcEarliestTimeForAnyScenario() {

		if (initializingIntelReport != null) {
			return initializingIntelReport.getReferenceTime();
		}

		return Long.MAX_VALUE;
	}

	/**
	 * Returns the end time that this scenario runs up to.
	 */
	public long calcEndTime() {

		if (scenario != null) {
			return scenario.getEndTime();
		} else {
			return motionModelScenario.calcEndTime();
		}

	}

	public double calcFractionImpossiblePaths() {
		// Gives the share of original starting points that have no path. For example, 850 paths
		// from 1000 starting points give 1 - 0.85 = 0.15. This requires a scenario.
		return 1
				- (scenario.getTotalNumberofPathsForAllScenarios() / (double) scenario.getOriginalStartingPoints().size());
	}

	/**
	 * Sums the sample weights lying at rendezvous sites at the given time; -1 if the motion model has no
	 * rendezvous sites
	 */
	public double calctotalWeightAtRendezvous(long endTime) {
		// The result is 0 when no motion model is set, and -1 when the model has no rendezvous
		// sites.
		double totalWeight = 0;

		if (motionModel != null) {

			if (motionModel instanceof RendezvousSiteModel) {

				List<RendezvousSite> rendezvousSites = ((RendezvousSiteModel) motionModel).getRendezvousSites();
				DistOrMap distOrMap = genDistributionAtTimeWithSearches(endTime);
				DistributionBySamplePoints distributon = distOrMap.distribution;
				List<LatLonGeo> points = distributon.getPoints();
				List<Double> weights = distributon.getWeights();

				for (int i = 0; i < points.size(); i++) {
					LatLonGeo point = points.get(i);
					double weight = weights.get(i);
					// Every matching site adds the point's weight, so a point that lies in two
					// sites counts twice.
					for (RendezvousSite site : rendezvousSites) {

						if (site.pointAtSite(point)) {
							totalWeight += weight;
						}

					}
				}

			} else {
				totalWeight = -1;
			}

		}

		return totalWeight;
	}

	public void changeMotionModel(CoreGroundMovementModel motionModel, AreaData areaData)
			throws CoreGroundMovementModel.GroundMovementException {
		// The model is stored even with no scenario, so a later addScenarioFromIntelReport builds
		// the scenario with it.
		this.motionModel = motionModel;
		if (scenario == null) {
			return; // No scenarios, nothing to do
		}

		// The current search list is passed along with the new model.
		scenario.changeMotionModel(motionModel, areaData, searches);

	}

	public void clearSearches() {
		// Only the list and the index cache are cleared; the Scenario's stored per-search values
		// and the plugin result are left as they are.
		searches.clear();
		cachedSearchIndices.clear();
	}

	public ContainmentMap genContainmentMappingWithSearches(long time, double north, double west, double
			south, double east, int width, int height) {

		if (scenario != null) {
			DistOrMap distribution = genDistributionAtTimeWithSearches(time);
			// In sample-path mode, the bounds and pixel size go to getOrCreateMap, which works on
			// the with-search distribution.
			return MotionModelSearchUtils.getOrCreateMap(distribution, north, west, south, east, width, height);
		} else {
			return motionModelScenario.genContainmentMappingWithSearches(time, north, west, south, east, width,
					height);
		}

	}

	/**
	 * Generates the distribution at the given time, taking the searches into account.
	 */
	public DistOrMap genDistributionAtTimeWithSearches(long time) {

		DistOrMap distributionOrMap = null;

		if (scenario != null) {
			// Pairs the sample points at the given time with the overall sample weights, so added
			// searches shape the distribution.
			DistributionBySamplePoints dist = new DistributionBySamplePoints(scenario.getAllPtsAtTime(time), scenario
					.calcOverallSampleWeights());
			distributionOrMap = new DistOrMap(dist);
		} else {
			distributionOrMap = motionModelScenario.genDistributionAtTimeWithSearches(time);
		}

		return distributionOrMap;
	}

	public DistributionBySamplePaths genDistributionAtTimesWithSearches(List<Long> times) {

		DistributionBySamplePaths distributionBySamplePaths = null;

		boolean firstTime = true;

		// The first time creates the path distribution, and each later time appends its points. An
		// empty times list returns null.
		for (long time : times) {
			DistOrMap distOrMap = genDistributionAtTimeWithSearches(time);

			DistributionBySamplePoints dist = distOrMap.distribution;

			// A result that carries no sample-point distribution cannot form paths, so it throws
			// IllegalArgumentException.
			if (dist == null) {
				throw new IllegalArgumentException("Can't generate Distribution By Sample Paths without path-based model");
			}

			if (firstTime) {
				distributionBySamplePaths = new DistributionBySamplePaths(dist, time);
				firstTime = false;
			} else {
				distributionBySamplePaths.addSamplePoints(dist, time);
			}

		}

		return distributionBySamplePaths;

	}

	/**
	 * Get the knowledge of the probability of locations for this scenario without taking into account any unsuccessful
	 * searches
	 */
	public ContainmentMap genOriginalPriorContainmentMapping(long time, double north, double west, double south,
			double east, int width, int height) {

		if (scenario != null) {
			DistributionBySamplePoints distribution = this.scenario.genDistributionAtTimeWithoutSearches(time);
			List<LatLonGeo> sampleLocations = distribution.getPoints();
			List<Double> sampleProbabilities = distribution.getWeights();

			ContainmentMap newMap;

			// When the static flag is set, the map is built from the samples with fixed arguments
			// 2500 and 0.2, and the bounds and pixel size are not passed. Otherwise the bounding
			// box and width and height define the map.
			if (ContainmentMappingImage.USE_NEW_CONTAINMENT_COLORING) {
				newMap = ContainmentMappingInternalRep.getContainmentMapping(2500, 0.2, sampleLocations,
						sampleProbabilities);
			} else {
				// BoundingBox takes north, south, east, west in that order.
				BoundingBox bb = new BoundingBox(north, south, east, west);
				newMap = new ContainmentMappingInternalRep(bb, width, height, sampleLocations, sampleProbabilities);
			}
			return newMap;
		} else {
			return motionModelScenario.genOriginalPriorContainmentMapping(time, north, west, south, east, width,
					height);
		}

	}

	@Deprecated
	@JsonIgnore
	public List<AbstractIntelReport> getIntelReports() {
		if (this.getInitializingIntelReport() == null) {
			return Collections.emptyList();
		} else {
			return Collections.singletonList(this.getInitializingIntelReport());
		}
	}

	public List<List<LatLonGeo>> getLocationsAtTimes(long startTime, long endTime, long timeInterval) {
		List<List<LatLonGeo>> allTimeSamplePts = new ArrayList<>();

		// Sample locations exist only in sample-path mode; plugin mode gets an empty list.
		if (scenario == null) {
			// return an empty list of locations
			LOGGER.warn("No Scenarios");
			return allTimeSamplePts;
		}

		allTimeSamplePts.addAll(scenario.getLocationsAtTimes(startTime, endTime, timeInterval));

		return allTimeSamplePts;
	}

	@JsonIgnore
	public List<LatLonGeo> getOriginalStartingPoints() {
		List<LatLonGeo> startingPoints = new ArrayList<>();

		if (scenario != null) {
			startingPoints.addAll(scenario.getOriginalStartingPoints());
		}

		return startingPoints;
	}

	public List<Path> getPaths() {

		List<Path> paths = new ArrayList<>();

		// Scenario paths win; the plugin's paths are used only when there is no scenario.
		if (scenario != null) {
			paths.addAll(scenario.getPaths());
		} else if (motionModelScenario != null) {
			paths.addAll(motionModelScenario.getPaths());
		}

		return paths;
	}

	public List<Path> pickRandomPathSample(int numSamplePaths) {

		Random randomGenerator = new Random();
		List<Path> randomSamplePaths = new ArrayList<>();
		List<Path> paths = getPaths();

		// Sampling is with replacement, so one path can appear several times. With no paths, the
		// result is empty. The index is the floor of the draw times the size; for example, size 4
		// and a draw of 0.73 give index 2.
		for (int i = 0; i < numSamplePaths; i++) {
			if (paths.size() > 0) {
				int index = (int) (randomGenerator.nextDouble() * paths.size());
				randomSamplePaths.add(paths.get(index));
			}
		}

		return randomSamplePaths;
	}

	public void removeSearch(UUID search) {
		// Only the first search with a matching id is removed; if none matches, the method only
		// logs a warning.
		for (int i = 0; i < searches.size(); i++) {
			if (search.equals(searches.get(i).getSearchId())) {
				removeSearch(i);
				LOGGER.debug("Removed search {}", search);
				return;
			}
		}
		LOGGER.warn("Could not find search: {}", search);
	}

	public void replaceSearch(UUID originalSearchId, AbstractSearch newSearch) {
		// The replacement is appended at the end of the list, so its index differs from the
		// original search's index.
		removeSearch(originalSearchId);
		addSearch(newSearch);
	}

	@JsonIgnore
	public void setMovementScheduleForAllScenarios(MovementSchedule schedule, AreaData data) {
		if (scenario == null) {
			LOGGER.warn("Can't update movement schedule on this MSS - scenario is null!");
			return;
		}
		scenario.updateMovementSchedule(schedule, data);
	}

	public void setSearches(List<LandsarSearch> searchList) {
		// The given list is stored as is, without a copy, and the index cache is rebuilt from it.
		// The Scenario's per-search values are not changed.
		this.searches = searchList;
		recalculateIndexCache();
	}

	/**
	 * considers only the given searches
	 */
	public double calcCumulativePd(Set<? extends LandsarSearch> searchesToInclude) {
        LOGGER.debug("Calculating cumulative pd...");
		double cumulativePd;

		if (scenario != null) {

			Set<Integer> indexesToInclude = null;
			List<Double> probNotDetected;

			// Null includes every stored per-path value. Otherwise each search is mapped to its
			// index, and any unknown search throws IllegalStateException.
			if (searchesToInclude == null) {
				probNotDetected = scenario.getScenarioPtPds().getProbNotDetectedForEachPath();
			} else {
                LOGGER.debug("Searches size={}", searches.size());

				// With no searches held, the result is 0.0 for any non-null set.
				if (searches.isEmpty()) {
					return 0.0;
				}

				indexesToInclude = searchesToInclude.stream()
						.map(this::getSearchIndex)
						.collect(Collectors.toCollection(LinkedHashSet::new));

				probNotDetected = scenario.getScenarioPtPds().getProbNotDetectedForEachPath(indexesToInclude);
			}

			// For example, 4 paths with not-detected values [1.0, 0.5, 0.2, 1.0] give detection
			// values [0, 0.5, 0.8, 0]. Each is multiplied by 0.25, for a sum of 0.325.
			double perPathProbability = 1.0 / scenario.getTotalNumberofPathsForAllScenarios();

			cumulativePd = 0.0;

			for (int k = 0; k < probNotDetected.size(); k++) {
				double probDetect = 1 - probNotDetected.get(k);

				double probabilityDetectionForPath = perPathProbability * probDetect;
				cumulativePd += probabilityDetectionForPath;
			}

		} else {

			if (searchesToInclude == null) {
				// In plugin mode, null is turned into the set of all current searches.
				searchesToInclude = new HashSet<>(searches);
			}

			cumulativePd = motionModelScenario.calcCumulativePd(searchesToInclude);

		}

		return cumulativePd;

	}

	/**
	 * Builds the state in plugin mode: no scenario is created, and every query is served by the
	 * wrapped result.
	 */
	public MultiScenarioState(UUID areaDataId, MotionModelPlugin plugin, MotionModelResult mmResult) {
		this();

		this.areaDataId = areaDataId;
		this.motionModelScenario = new MotionModelScenario(plugin, mmResult);

	}

	private void removeSearch(int searchInd) {
		// Removing the last search shifts no other positions, so only its own cache entry is
		// dropped; any other removal rebuilds the whole cache.
		boolean mostRecent = (searchInd == searches.size() - 1);

		LandsarSearch search = this.searches.remove(searchInd);
		LOGGER.info("Removed search at index: {} from list. Search: {}\n" +
						"Updating probability distribution...",
				searchInd, search);

		if (mostRecent) {
			cachedSearchIndices.remove(search.getSearchId());
		} else {
			recalculateIndexCache();
		}

		if (scenario != null) {
			// The scenario removes by index, so the search must be taken out at the same position
			// it held in the list.
			scenario.removeSearch(searchInd);
		} else {
			motionModelScenario.removeSearch(search);
		}
	}

	/**
	 * Builds the state in sample-path mode; the scenario itself is created later by
	 * addScenarioFromIntelReport.
	 */
	public MultiScenarioState(UUID areaDataId, CoreGroundMovementModel motionModel) {
		this();
		this.areaDataId = areaDataId;
		this.motionModel = motionModel;
	}

	public List<LandsarSearch> getSearches() {
		// Returns a read-only view that reflects later changes to the list.
		return Collections.unmodifiableList(searches);
	}

	public void removeLastNSearches(int numSearchesToRemove) {
		for (int i = 0; i < numSearchesToRemove; i++) {
			// Each call removes whatever is last at that moment.
			this.removeMostRecentlyAddedSearch();
		}
	}

	public void removeMostRecentlyAddedSearch() {
		removeSearch(searches.size() - 1);
	}

	public void resetQuittingTimes() {
		// Sample-path mode only; the scenario must be set.
		scenario.resetQuittingTimes();
	}

	public void setAreaDataId(UUID areaDataId) {
		this.areaDataId = areaDataId;
	}

	public void setInitializingIntelReport(AbstractIntelReport initializingIntelReport) {
		this.initializingIntelReport = initializingIntelReport;
	}

	public void setMotionModelScenario(MotionModelScenario motionModelScenario) {
		this.motionModelScenario = motionModelScenario;
	}

	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

	public UUID getAreaDataId() {
		return areaDataId;
	}

	public AbstractIntelReport getInitializingIntelReport() {
		return initializingIntelReport;
	}

	public MotionModelScenario getMotionModelScenario() {
		return motionModelScenario;
	}

	public Scenario getScenario() {
		return scenario;
	}
}
