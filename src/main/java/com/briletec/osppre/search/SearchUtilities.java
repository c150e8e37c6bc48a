/*
 * Builds near-optimal search plans by generating many candidate searches against a scenario's
 * probability distribution, scoring them on worker threads, and keeping the best. Drone planning
 * pools ellipse segments, and tours where an end zone shares the start's center, across all end
 * zones. It narrows them to the best few, then picks the best fixed-size combination by spreading
 * the combinations over runnables. Rectangle planning samples candidate centers from the
 * distribution, keeps the best, then hill-climbs with random tweaks. The shared MultiScenarioState
 * has searches added and removed around scoring and debug KML writes, so those add/remove calls
 * must stay paired. Each parallel phase waits at a CountDownLatch for at most one minute and then
 * reads the results anyway.
 */
package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.graphics.ScenarioKMLDrawer;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.util.RandomDrawList;
import com.briletec.osppre.util.RandomSeeder;
import com.briletec.osppre.util.RandomWeightedPointPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.math3.util.CombinatoricsUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchUtilities {
	private static final Logger LOGGER = LoggerFactory.getLogger(SearchUtilities.class);

	/**
	 * Returns the single best drone search at the inputs' time, or null when none could be
	 * generated. A start and at least one end zone are required, otherwise
	 * IllegalArgumentException.
	 */
	public static SimpleSearch findNearOptimalUavSearch(final AreaDataManager areaDataManager, final SearchInputs searchInputs,
			final MultiScenarioState scenarioState) throws IOException {
		final GeographicDisk start = searchInputs.getStart();
		final List<GeographicDisk> endZones = searchInputs.getEndZones();
		if ((start == null) || (endZones == null) || (endZones.isEmpty())) {
			throw new IllegalArgumentException("Start and Endzones required for drone search. Start = " + start + ", endZones = " + endZones);
		}
		final DistOrMap distributionMap = scenarioState.genDistributionAtTimeWithSearches(searchInputs.getTime());
		final int numToGenerate = 1;
		final List<SimpleSearch> searches = generateBestSearchesForDrones(areaDataManager, searchInputs, scenarioState, distributionMap, numToGenerate);
		final SimpleSearch droneSearch = searches.isEmpty() ? null : searches.get(0);
		if (droneSearch == null) {
			LOGGER.error("Unable to create search");
			return null;
		}
		if (droneSearch instanceof SectorSearchForDrone) {
			final SectorSearchForDrone sectorSearch = (SectorSearchForDrone) droneSearch;
			// Sector searches can come back without a path; one is built with altitude from the
			// scenario's area data before the search is returned.
			if (sectorSearch.getSearchPath() == null) {
				final AreaData areaData = areaDataManager.loadAreaData(scenarioState.getAreaDataId());
				sectorSearch.createPathWithAltitude(areaData);
			}
		}
		return droneSearch;
	}

	/**
	 * Passes no debug directory and a debug count of zero, the only directory-less combination
	 * that buildUpSearchSet accepts.
	 */
	public static SearchSet<SimpleSearch> findNearOptimalUavSearchSet(final AreaDataManager areaDataManager, final SearchInputs searchInputs,
			final int numToGenerate, final int numToCombine, final MultiScenarioState scenarioState) throws IOException {
		return findNearOptimalUavSearchSet(areaDataManager, searchInputs, numToGenerate, numToCombine, scenarioState, null, 0);
	}

	/**
	 * Generates numToGenerate candidate drone searches, then picks the best combination of
	 * numToCombine of them. Returns null if fewer candidates come back than requested, or if no
	 * set is found. When it returns normally, the state's searches have been cleared, including
	 * any it held before the call.
	 */
	public static SearchSet<SimpleSearch> findNearOptimalUavSearchSet(final AreaDataManager areaDataManager,
	        final SearchInputs searchInputs,
	        final int numToGenerate,
	        final int numToCombine,
	        final MultiScenarioState scenarioState,
	        final File debugOutputDir,
	        final int numSearchesToWriteForDebug) throws IOException {
		final GeographicDisk start = searchInputs.getStart();
		final List<GeographicDisk> endZones = searchInputs.getEndZones();
		if ((start == null) || (endZones == null) || (endZones.isEmpty())) {
			throw new IllegalArgumentException("Start and Endzones required for drone search. Start = " + start + ", endZones = " + endZones);
		}
		final DistOrMap distributionMap = scenarioState.genDistributionAtTimeWithSearches(searchInputs.getTime());
		final List<SimpleSearch> searches = generateBestSearchesForDrones(areaDataManager, searchInputs, scenarioState, distributionMap, numToGenerate);
		// Combining needs the full candidate count; for example, asking for 10 and getting 7
		// returns null rather than combining a short list.
		if (searches.size() < numToGenerate) {
			LOGGER.error("Did not succeed at generating " + numToGenerate + " searches.  Only got " + searches.size());
			return null;
		}
		// Candidates are registered with the state so buildUpSearchSet scores against them; that
		// method clears them after scoring, and the clear below repeats it.
		for (final SimpleSearch search : searches) {
			scenarioState.addSearch(search);
		}

		final SearchSet<SimpleSearch> searchSet =
		        buildUpSearchSet(areaDataManager, searches, numToCombine, scenarioState, debugOutputDir, numSearchesToWriteForDebug, searchInputs.getLpiId());

		scenarioState.clearSearches();

		//add the trial searches to the multiState
		if (debugOutputDir != null) {
			final File trialSearchesDir = new File(debugOutputDir, "trialSearches");
			trialSearchesDir.mkdirs();

			// Each trial is drawn alone: it is added, written, then removed again, so each file
			// shows only its own search.
			int trial = 0;
			for (final SimpleSearch search : searches) {
				if (search instanceof SectorSearchForDrone) {
					final SectorSearchForDrone sectorSearch = (SectorSearchForDrone) search;
					if (sectorSearch.getSearchPath() == null) {
						final AreaData areaData = areaDataManager.loadAreaData(scenarioState.getAreaDataId());
						sectorSearch.createPathWithAltitude(areaData);
					}
				}
				scenarioState.addSearch(search);

				writeOutSearchSetForDebug(areaDataManager, trialSearchesDir, scenarioState, "uavTrialSearch-" + trial + ".kmz");

				scenarioState.removeMostRecentlyAddedSearch();

				trial++;
			}

			// add all of the searches to the ms just for the picture
			for (final SimpleSearch search : searches) {
				// After the single-search files, all candidates are drawn together in one file and
				// then cleared again.
				scenarioState.addSearch(search);
			}
			writeOutSearchSetForDebug(areaDataManager, trialSearchesDir, scenarioState, "allUavTrialSearches.kmz");
			scenarioState.clearSearches();
		}
		// This check comes after the debug output, so trial files are still written when combining
		// fails.
		if (searchSet == null) {
			LOGGER.error("Unable to create search set");
			return null;
		}

		// Paths for the chosen set's sector searches are only built here, after scoring.
		for (final SimpleSearch search : searchSet.getSearches()) {
			if (search instanceof SectorSearchForDrone) {
				final SectorSearchForDrone sectorSearch = (SectorSearchForDrone) search;
				if (sectorSearch.getSearchPath() == null) {
					final AreaData areaData = areaDataManager.loadAreaData(scenarioState.getAreaDataId());
					sectorSearch.createPathWithAltitude(areaData);
				}
			}
		}
		return searchSet;
	}

	/**
	 * Collects candidate drone searches for every end zone and keeps the best numSearchesRequested
	 * across all of them. The sweep width inputs must be DroneSweepWidthInputs, or the cast throws
	 * ClassCastException. When area data is missing, end zones add nothing and only a warning is
	 * logged, so the result can be shorter than requested.
	 */
	private static List<SimpleSearch> generateBestSearchesForDrones(final AreaDataManager areaDataManager, final SearchInputs searchInputs,
	        final MultiScenarioState scenarioState, final DistOrMap map, final int numSearchesRequested) throws IOException {
		final DroneSweepWidthInputs droneInputs = (DroneSweepWidthInputs) searchInputs.getSweepWidthInputs();
		final AreaData areaData = areaDataManager.loadAreaData(scenarioState.getAreaDataId());
		final List<SimpleSearch> searchesList = new ArrayList<SimpleSearch>();
		for (int i = 0; i < searchInputs.getEndZones().size(); i++) {
			// When an end zone shares the start's center, a DroneTour is also added for it,
			// provided area data and a tour search region both exist.
			if (searchInputs.getEndZones().get(i).getCenter().equals(searchInputs.getStart().getCenter())) {
				if ((areaData != null) && (searchInputs.getDroneTourSearchRegion() != null)) {
					searchesList.add(new DroneTour(areaData, scenarioState, searchInputs, getDroneSensorPoD(searchInputs)));
				} else {
					LOGGER.warn("Could not generate tour. area data={}, droneTourSearchRegion={}", areaData, searchInputs.getDroneTourSearchRegion());
				}
			}
			if (areaData != null) {
				final DroneEllipseSearch droneSearch = new DroneEllipseSearch(searchInputs.getStart().getCenter(), searchInputs.getEndZones().get(i).getCenter(),
				        getDroneSweepWidthMeters(searchInputs), getDroneSensorPoD(searchInputs), searchInputs.getTime(), searchInputs.searchParameters,
				        droneInputs.getAltitudeMetersAGL(), areaData.getBoundingBox());
				// Each end zone's ellipse is asked for numSearchesRequested segments; segments
				// from all zones are pooled and ranked together below.
				final List<SectorSearchForDrone> localSearches = droneSearch.findBestSegments(map, numSearchesRequested);
				searchesList.addAll(localSearches);
			} else {
				LOGGER.warn("area data was null for {}", searchInputs.name);
			}
		}
		// A raw cast is needed because searchesList is declared as a List; it was created as an
		// ArrayList, so the cast holds.
		return findBestSearchesInList(map, (ArrayList) searchesList, numSearchesRequested);
	}

	/**
	 * Finds the best set of searchSetSize searches by spreading the combinations of the list over
	 * runnables, using one fewer than the available processors but at least one. The debug
	 * directory and a non-zero debug count must be given together, otherwise
	 * IllegalStateException. All searches are cleared from ms after scoring.
	 */
	static <T extends SimpleSearch> SearchSet<T> buildUpSearchSet(final AreaDataManager areaDataManager, final List<T> searches, final int searchSetSize,
	        final MultiScenarioState ms, final File debugOutputDir, final int numSearchesToWriteForDebug, final UUID lpiId) {
		// pick out the best sets of size numToCombine from the list
		final int numCores = Math.max(1, Runtime.getRuntime().availableProcessors() - 1);
		final CountDownLatch latch = new CountDownLatch(numCores);
		final List<SearchEvaluatorRunnable<T, SearchSet<T>>> threadList = new ArrayList<SearchEvaluatorRunnable<T, SearchSet<T>>>(numCores);
		// split the searches among the threads so that each gets roughly the same number of combinations
		final int numSearches = searches.size();
		// The library call throws if searchSetSize exceeds the number of searches.
		final long totalCombinations = CombinatoricsUtils.binomialCoefficient(numSearches, searchSetSize);

		// Adding 1 rounds up and keeps the cap above zero; for example, 10 combinations over 3
		// cores gives a cap of 4 per runnable.
		final long maxCombinationsPerThread = (totalCombinations / numCores) + 1;
		long numCombinationsThisThread = 0;

		int firstSearchThisThread = 0;
		for (int i = 0; i < numSearches; i++) {
			// Once numCores-1 runnables exist, or at the last search, every remaining search goes
			// to one final runnable with an empty second list.
			if ((threadList.size() == numCores - 1) || (i == numSearches - 1)) {
				// everything left goes to this last thread
				final SearchEvaluatorRunnable<T, SearchSet<T>> searchSetEvaluatorThread = startSearchSetSearchSetEvaluatorRunnable(searchSetSize, ms, latch,
				        searches.subList(firstSearchThisThread, numSearches), Collections.<T>emptyList(), numSearchesToWriteForDebug);
				threadList.add(searchSetEvaluatorThread);
				break;
			} else {
				// Counts the combinations in which search i is the lowest-indexed member, by
				// choosing the other k-1 from the n-i-1 later searches. For example, n=5, k=2, i=0
				// gives C(4,1)=4. When fewer than k-1 remain, the count is 0, which also keeps the
				// library call from throwing.
				final long numCombinationsForCurrentSearch = ((numSearches - (i + 1)) < (searchSetSize - 1)) ? 0
				        : CombinatoricsUtils.binomialCoefficient(numSearches - (i + 1), searchSetSize - 1);
				// A runnable is started only once it already holds some combinations and the next
				// search would push it past the cap, so no runnable starts empty.
				if ((numCombinationsThisThread > 0) && ((numCombinationsThisThread + numCombinationsForCurrentSearch) > maxCombinationsPerThread)) {
					// The searches after i are passed as the runnable's second list.
					final SearchEvaluatorRunnable<T, SearchSet<T>> searchSetEvaluatorThread = startSearchSetSearchSetEvaluatorRunnable(searchSetSize, ms, latch,
					        searches.subList(firstSearchThisThread, i + 1), searches.subList(i + 1, numSearches), numSearchesToWriteForDebug);
					threadList.add(searchSetEvaluatorThread);

					firstSearchThisThread = i + 1;
					numCombinationsThisThread = numCombinationsForCurrentSearch;
				} else {
					numCombinationsThisThread += numCombinationsForCurrentSearch;
				}
			}
		}

		// count down once for each runnable slot that was not started
		for (int j = threadList.size(); j < numCores; j++) {
			latch.countDown();
		}

		boolean timedOut = false;
		try {
			// Waits at most one minute; on timeout, results are read from runnables that may still
			// be running.
			timedOut = !latch.await(1, TimeUnit.MINUTES);
		} catch (final InterruptedException e) {
			LOGGER.error("InterruptException building search set", e);
			// Restores the interrupt flag, which is cleared when InterruptedException is caught.
			Thread.currentThread().interrupt();
			timedOut = true;
		}
		if (timedOut) {
			LOGGER.warn("Interrupted or not all CompoundEvaluatorThreads finished before timeout.");
		}

		// pull out the best SearchSet
		SearchSet<T> bestSet = null;
		double bestPd = 0;
		for (final SearchEvaluatorRunnable<T, SearchSet<T>> searchThread : threadList) {
			if (LOGGER.isInfoEnabled()) {
				final NumberFormat formatter = NumberFormat.getInstance();
				formatter.setGroupingUsed(true);
				LOGGER.info("best pd: {} (num completed={})", searchThread.getBestPd(), formatter.format(searchThread.getNumCompleted()));
			}
			// Using >= with a start of 0 lets a runnable whose best Pd is 0 still supply a set; on
			// ties, the later runnable wins.
			if (searchThread.getBestPd() >= bestPd) {
				bestPd = searchThread.getBestPd();
				bestSet = searchThread.getBestSearch();
			}
		}

		// Clears every search from ms, including the candidates the caller added, before the
		// optional debug drawing.
		ms.clearSearches();

		//add the candidate searches to the multiState
		if (debugOutputDir != null) {
			if (numSearchesToWriteForDebug == 0) {
				throw new IllegalStateException(
				        "You've passed in a debug output directory, but numSearchesToWriteForDebug is 0.  That doesn't make much sense");
			}
			final File candidateSearchesDir = new File(debugOutputDir, "candidateSets");
			candidateSearchesDir.mkdirs();
			final BestNScoredCollector<Set<SimpleSearch>> bestN = new BestNScoredCollector<>(numSearchesToWriteForDebug);
			for (final SearchEvaluatorRunnable<T, SearchSet<T>> searchThread : threadList) {
				// The cast holds because every entry in threadList was built by
				// startSearchSetSearchSetEvaluatorRunnable.
				bestN.merge(((SearchSetEvaluatorRunnable<T, SearchSet<T>>) searchThread).getBestSearchSetsForDebug());
			}

			int i = 0;
			// Each candidate set is drawn alone: its searches are added, written to a file named
			// with its position and score, and then the same number is removed from the end.
			for (final Map.Entry<Set<SimpleSearch>, Double> bestScoredSearchSet : bestN.toScoreMap().entrySet()) {
				final Set<SimpleSearch> searchSet = bestScoredSearchSet.getKey();
				for (final SimpleSearch search : searchSet) {
					if (search instanceof SectorSearchForDrone) {
						final SectorSearchForDrone sectorSearch = (SectorSearchForDrone) search;
						if (sectorSearch.getSearchPath() == null) {
							try {
								final AreaData areaData = areaDataManager.loadAreaData(ms.getAreaDataId());
								sectorSearch.createPathWithAltitude(areaData);
							} catch (final IOException e1) {
								// A path failure is only printed, and the search is still added
								// without a path.
								e1.printStackTrace();
							}
						}
					}
					ms.addSearch(search);
				}
				writeOutSearchSetForDebug(areaDataManager, candidateSearchesDir, ms, "uavSearchCandidate-" + i + "-" + bestScoredSearchSet.getValue() + ".kmz");
				ms.removeLastNSearches(searchSet.size());
				i++;
			}
		} else if (numSearchesToWriteForDebug != 0) {
			throw new IllegalStateException(
			        "You've set a non-zero numSearchesToWriteForDebug, but didn't pass in an output directory.  That doesn't make much sense");
		}
		return bestSet;
	}

	/**
	 * Splits the list into four contiguous slices and scores each slice on its own thread against
	 * the distribution. The per-thread bests are then merged into one list of at most
	 * numSearchesRequested.
	 */
	private static <T extends SimpleSearch> List<T> findBestSearchesInList(final DistOrMap distOrMap, final ArrayList<T> searches, final int numSearchesRequested) {
		// this is what will do the evaluation
		final int numThreads = 4;
		final CountDownLatch latch = new CountDownLatch(numThreads);

		// Uses integer division, so the last slice takes the remainder. For example, 10 searches
		// give slices of 2, 2, 2 and 4; with 3 searches, the first three slices are empty and the
		// last holds all 3.
		final int segmentSize = searches.size() / numThreads;
		final List<BestNSearchEvaluatorRunnable<T>> threadList = new ArrayList<BestNSearchEvaluatorRunnable<T>>(numThreads);
		// start the threads, wait for them to finish
		for (int i = 0; i < numThreads; i++) {
			final int startIndex = i * segmentSize;
			final int endIndex = (i == numThreads - 1) ? searches.size() : (i + 1) * segmentSize;
			final List<T> searchSublist = searches.subList(startIndex, endIndex);

			final BestNSearchEvaluatorRunnable<T> bestNSearchThread = new BestNSearchEvaluatorRunnable<T>(searchSublist, distOrMap, latch, numSearchesRequested);
			threadList.add(bestNSearchThread);

			final Thread localThread = new Thread(threadList.get(i));
			localThread.setName("OSPPRE : Near Optimal Search Thread " + i);
			localThread.start();
		}
		boolean timedOut = false;
		try {
			// Same one-minute wait; results are merged whether or not every thread finished.
			timedOut = !latch.await(1, TimeUnit.MINUTES);
		} catch (final InterruptedException e) {
			e.printStackTrace();
			timedOut = true;
		}
		if (timedOut) {
			LOGGER.warn("Interrupted or not all CompoundEvaluatorThreads finished before timeout.");
		}

		final BestNScoredCollector<T> bestNSoFar = new BestNScoredCollector<T>(numSearchesRequested);
		for (int i = 0; i < threadList.size(); i++) {
			final BestNSearchEvaluatorRunnable<T> evalThread = threadList.get(i);
			bestNSoFar.merge(evalThread.getBestSearchesWithScores());
		}
		// findNearOptimalGenericSearch takes element 0 of this list as its best search.
		return bestNSoFar.toDecreasingList();
	}

	/**
	 * Builds setSize candidate sets from random variants of one or two rectangle searches, scores
	 * them on one thread per processor, and returns the best set. Only
	 * LatLonAlignedRectangleSearch and RotatedRectangleSearch are handled; any other type for
	 * either search returns null. A null second search gives single-search sets.
	 */
	public static AbstractSearch findNearOptimalSearch(final SimpleSearch firstSearch, final SimpleSearch secondSearch,
			final int setSize, final MultiScenarioState ms, final Random rand) {
		final Logger seederLogger = RandomSeeder.LOGGER;
		if (seederLogger.isDebugEnabled()) {
			seederLogger.debug("Finding Near Optimal Search, random={}", RandomSeeder.randomToString(rand));
		}
		
		// start by generating some random searches around the first search
		List<? extends SimpleSearch> helperSearches = null;
		if (firstSearch instanceof LatLonAlignedRectangleSearch) {
			helperSearches = LatLonAlignedRectangleSearch.generateRandomSearches(setSize, ms, rand, (LatLonAlignedRectangleSearch) firstSearch);
		} else if (firstSearch instanceof RotatedRectangleSearch) {
			helperSearches = RotatedRectangleSearch.generateRandomSearches(setSize, (RotatedRectangleSearch) firstSearch, ms, rand);
		} else {
			LOGGER.error("Unsupported search type {}", firstSearch);
			return null;
		}

		// Pds are added in the helper list's order, so an index drawn from the RandomDrawList
		// selects the matching helper search.
		final List<Double> pdsOfFirstGroup = new ArrayList<Double>();
		for (final SimpleSearch search : helperSearches) {
			pdsOfFirstGroup.add(SearchRelatedCalculations.getOverallPd(ms, search));
		}
		final RandomDrawList rdw1 = new RandomDrawList(pdsOfFirstGroup, rand);

		List<? extends SimpleSearch> helperSearches2 = null;
		final List<Double> pdsOfSecondGroup = new ArrayList<Double>();

		RandomDrawList rdw2 = null;
		// the second search is optional
		if (secondSearch != null) {
			if (secondSearch instanceof LatLonAlignedRectangleSearch) {
				helperSearches2 = LatLonAlignedRectangleSearch.generateRandomSearches(setSize, ms, rand, (LatLonAlignedRectangleSearch) secondSearch);
			} else if (secondSearch instanceof RotatedRectangleSearch) {
				helperSearches2 = RotatedRectangleSearch.generateRandomSearches(setSize, (RotatedRectangleSearch) secondSearch, ms, rand);
			} else {
				LOGGER.error("Unsupported search type {}", secondSearch);
				return null;
			}
			for (final SimpleSearch search : helperSearches2) {
				pdsOfSecondGroup.add(SearchRelatedCalculations.getOverallPd(ms, search));
			}
			rdw2 = new RandomDrawList(pdsOfSecondGroup, rand);
		}
		final List<AbstractSearch> searches = new ArrayList<AbstractSearch>();
		double maxPd = 0;
		// now pick setSize searches, by selecting by the distributions that
		// were just worked out
		for (int i = 0; i < setSize; i++) {
			int idx = rdw1.getRandomIndex();
			maxPd = Math.max(maxPd, pdsOfFirstGroup.get(idx));
			final SearchSet<AbstractSearch> nextSearch = new SearchSet<AbstractSearch>(helperSearches.get(idx));
			nextSearch.setTime(helperSearches.get(idx).getTime());
			if (helperSearches2 != null) {
				idx = rdw2.getRandomIndex();
				nextSearch.addSearch(helperSearches2.get(idx));
				maxPd = Math.max(maxPd, pdsOfSecondGroup.get(idx));
			}
			searches.add(nextSearch);
		}

		// now actually score each of the sets
		final int numThreads = Runtime.getRuntime().availableProcessors();
		// this is what will do the evaluation
		final CountDownLatch latch = new CountDownLatch(numThreads);

		// Same slicing as findBestSearchesInList; for example, 4 sets on 8 processors gives a
		// segment size of 0, so the first seven threads get empty lists and the last gets all 4.
		final int segmentSize = searches.size() / numThreads;
		final List<CompoundEvaluatorThread> threadList = new ArrayList<CompoundEvaluatorThread>(numThreads);
		// start the threads, wait for them to finish
		for (int i = 0; i < numThreads; i++) {
			final int startIndex = i * segmentSize;
			final int endIndex = (i == numThreads - 1) ? searches.size() : (i + 1) * segmentSize;
			final List<AbstractSearch> searchSublist = searches.subList(startIndex, endIndex);

			threadList.add(new CompoundEvaluatorThread(searchSublist, ms, latch));

			final Thread localThread = new Thread(threadList.get(i));
			localThread.setName("OSPPRE : Near Optimal Search Thread " + i);
			localThread.start();
		}

		boolean timedOut = false;
		try {
			timedOut = !latch.await(1, TimeUnit.MINUTES);
		} catch (final InterruptedException e) {
			LOGGER.error("InterruptException processing optimal search", e);
			Thread.currentThread().interrupt();
			timedOut = true;
		}
		if (timedOut) {
			LOGGER.warn("Interrupted or not all CompoundEvaluatorThreads finished before timeout.");
		}

		// pull out the best SearchSet
		SearchSet<AbstractSearch> bestSet = null;
		double bestPd = 0;
		for (int i = 0; i < threadList.size(); i++) {
			final CompoundEvaluatorThread searchThread = threadList.get(i);
			LOGGER.trace("best pd: {} (num completed={})", searchThread.getBestPd(), searchThread.getNumCompleted());
			// Same tie rule as buildUpSearchSet: the later thread wins on equal Pd.
			if (searchThread.getBestPd() >= bestPd) {
				bestPd = searchThread.getBestPd();
				bestSet = searchThread.getBestSearch();
			}
		}
		return bestSet;
	}

	private static double getDroneSensorPoD(final SearchInputs inputs) {
		// fixed sensor PoD; the inputs are not used yet
		return 0.1;
	}

	/**
	 * Converts kilometres to metres; for example, 0.25 km becomes 250.0.
	 */
	private static double getDroneSweepWidthMeters(final SearchInputs inputs) {
		return inputs.searchParameters.getSweepWidthKm() * 1000.0;
	}

	/**
	 * Finds a good rotated rectangle search at timeMillis: it ranks numCandidateSearchesToConsider
	 * random candidates, then refines the best one with random tweaks. At least one candidate is
	 * needed, because element 0 of the ranked list is read.
	 */
	public static RotatedRectangleSearch findNearOptimalGenericSearch(final long timeMillis, final int numCandidateSearchesToConsider, final MultiScenarioState scenarioState, final SearchGenerationParameters searchParameters) {
		final SearchGenerationParameters searchParametersCloned = new SearchGenerationParameters(searchParameters);
		final double searchPathLengthKm = searchParametersCloned.calcSearchPathLengthKm();
		final double sweepWidthKm = searchParametersCloned.getSweepWidthKm();
		final boolean orientationConstrained = searchParametersCloned.getOrientationConstrained();
		final int numLegsSearchSize;
		final int numLegs;
		final int minLegs;
		// Fixed mode pins both the minimum and the maximum to the configured leg count; otherwise
		// legs range from 1 to the template's maximum for this path length and sweep width.
		if (searchParametersCloned.isUseFixedNumLegs()) {
			numLegsSearchSize = searchParametersCloned.getNumLegs();
			minLegs = numLegsSearchSize;
			numLegs = numLegsSearchSize;
		} else {
			numLegsSearchSize = SweepWidthSearchBoxTemplate.getMaxLegs(searchPathLengthKm, sweepWidthKm);
			minLegs = 1;
			numLegs = numLegsSearchSize;
		}
		LOGGER.debug("Max legs: {}, pathLengthKm={}, sweepWidthKm={}", numLegs, searchPathLengthKm, sweepWidthKm);
		final DistOrMap dom = scenarioState.genDistributionAtTimeWithSearches(timeMillis);
		LOGGER.debug("Using distribution or containment map: {}", dom);

		// The constant seed makes the random draw sequence the same on every call.
		final Random random = new Random(1234);
		
		final RandomWeightedPointPicker rwc = MotionModelSearchUtils.getPointPicker(dom, random);

		final ArrayList<RotatedRectangleSearch> searches = new ArrayList<RotatedRectangleSearch>(numCandidateSearchesToConsider);
		final Map<RotatedRectangleSearch, SweepWidthSearchBoxTemplate> searchToTemplateMap = new HashMap<RotatedRectangleSearch, SweepWidthSearchBoxTemplate>(numCandidateSearchesToConsider);
		for (int i = 0; i < numCandidateSearchesToConsider; i++) {
			final LatLonGeo searchCenter = rwc.pickPoint();

			// Picks uniformly from [minLegs, numLegs]; for example, max 6 and min 1 gives
			// nextInt(6) = 0..5, plus 1 = 1..6. nextInt throws if numLegs is below minLegs.
			final int searchLegs = random.nextInt(numLegs - minLegs + 1) + minLegs;
			final SweepWidthSearchBoxTemplate searchTemplate = new SweepWidthSearchBoxTemplate(searchLegs, searchParametersCloned);

			// The unconstrained draw is taken even when orientation is constrained, so the random
			// sequence advances the same either way. Constrained orientations are 0, π/2, π or
			// 3π/2.
			double orientRad = random.nextDouble() * (2 * Math.PI);
			if (orientationConstrained) {
				orientRad = random.nextInt(4) * (Math.PI / 2);
			}
			final RotatedRectangleSearch search = searchTemplate.getRandomRotatedSearch(searchCenter, orientRad, timeMillis, random, searchParametersCloned);
			searches.add(search);
			// Keeps each candidate's template so the winner's template, and its leg count, can be
			// recovered after ranking.
			searchToTemplateMap.put(search, searchTemplate);
		}
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Search templates: {}", Arrays.toString(searchToTemplateMap.values().toArray()));
		}

		// first, pick best num: check all search locations
		final RotatedRectangleSearch bestSearchYet = findBestSearchesInList(dom, searches, 1).get(0);
		final SweepWidthSearchBoxTemplate bestSearchTemplate = searchToTemplateMap.get(bestSearchYet);
		double bestScoreYet = bestSearchYet.getPd();

		// Releases the candidates before the refinement loop.
		searches.clear();
		searches.trimToSize();
		searchToTemplateMap.clear();

		// now, improve search with variations
		return improveWithVariations(timeMillis, searchParametersCloned, orientationConstrained, numLegsSearchSize, dom, random, bestScoreYet, bestSearchYet, bestSearchTemplate);
	}

	/**
	 * Hill-climbs from startingSearch for 1000 iterations, keeping a tweak only when its Pd is
	 * strictly higher than the best so far. Offset and rotation spread scale with startingSearch,
	 * while the center comes from the current best. The leg count varies around the starting
	 * template's count, which does not change between iterations.
	 */
	private static RotatedRectangleSearch improveWithVariations(final long timeMillis, final SearchGenerationParameters searchParametersCloned, final boolean orientationConstrained,
			final int numLegsSearchSize, final DistOrMap dom, final Random random, double bestScoreYet, final RotatedRectangleSearch startingSearch, SweepWidthSearchBoxTemplate bestSearchTemplate) {
		final int bestNumLegs = bestSearchTemplate.numLegs;
		LOGGER.debug("Best num legs: {}", bestNumLegs);
		RotatedRectangleSearch bestSearchYet = startingSearch;
		final int numIterations = 1000;
		//TweakedSearch exploration phase
		for (int i = 0; i < numIterations; i++) {
			final TweakedSearch tweak = new TweakedSearch(startingSearch, bestSearchYet, orientationConstrained, bestNumLegs, numLegsSearchSize, random);
			final int currentNumLegs = tweak.numLegs;
			final LatLonGeo currentCenter = tweak.ptOffset;
			final double currentOrientation = tweak.thetaSpin;

			final SweepWidthSearchBoxTemplate currentSearchTemplate = new SweepWidthSearchBoxTemplate(currentNumLegs, bestSearchYet.getSearchGenerationParameters());
			final RotatedRectangleSearch currentSearch = currentSearchTemplate.getRotatedSearch(currentCenter, currentOrientation, timeMillis, searchParametersCloned);

			double currentSearchScore = SearchRelatedCalculations.getPd(dom, currentSearch);
			if (currentSearchScore > bestScoreYet) {
				bestScoreYet = currentSearchScore;
				bestSearchYet = currentSearch;
				bestSearchTemplate = currentSearchTemplate;
			}
		}

		//recalculate the search, now that we know the optimal parameters
		RotatedRectangleSearch search = bestSearchYet;
		// Regenerates the path from the winning template at the final location and orientation,
		// and writes that template's leg count into the search's parameters, so both match what
		// scored best.
		search.setSearchPath(bestSearchTemplate.getRotatedPath(search.getLocation(), search.orientRad));
		search.getSearchGenerationParameters().setNumLegs(bestSearchTemplate.numLegs);
		return search;
	}

	/**
	 * Holds one random perturbation of a rectangle search: orientation, center and leg count, read
	 * by improveWithVariations.
	 */
	static class TweakedSearch {

		double thetaSpin;
		LatLonGeo ptOffset;
		int numLegs;

		TweakedSearch(final RotatedRectangleSearch parentSearch, final RotatedRectangleSearch baseSearch, final boolean orientationConstrained, final int bestYetNumLegs, final int maxNumLegs, final Random random) {
			final double heightToWidth = parentSearch.widthKm / parentSearch.lengthKm;
			final double degreesSpread = Math.atan(heightToWidth);
			// The standard deviation is half of atan(width/length) radians; for example, equal
			// width and length give atan(1) = π/4, so σ = π/8 around the parent's orientation.
			thetaSpin = degreesSpread / 2.0 * random.nextGaussian();
			thetaSpin = parentSearch.orientRad + thetaSpin;
			if (orientationConstrained) {
				// Under the constraint the parent's orientation is kept exactly, although the
				// Gaussian was still drawn.
				thetaSpin = parentSearch.orientRad;
			}
			// Offsets are in kilometres, with σ equal to half the length along the search and half
			// the width across it.
			final double yOffset = parentSearch.lengthKm / 2.0 * random.nextGaussian();
			final double xOffset = parentSearch.widthKm / 2.0 * random.nextGaussian();
			final double distOffset = Math.hypot(xOffset, yOffset);
			//find the angle associated with <xOffset, yOffset>, rotated by the parent's orientation
			final double angleOffset = parentSearch.orientRad + Math.atan2(xOffset, yOffset);
			// The kilometre offset is scaled by 1000 and applied from the base search's location,
			// not the parent's.
			ptOffset = baseSearch.getLocation().displacedBy(distOffset * 1000, angleOffset);
			//add plus or minus one to the number of legs
			numLegs = bestYetNumLegs - random.nextInt(3) + 1;
			numLegs = Math.max(1, numLegs);
			numLegs = Math.min(numLegs, maxNumLegs);
		}

	}

	/**
	 * Picks the given number of points from the list at random, with replacement.
	 */
	public static List<LatLonGeo> getXPointsFromList(final int numSeasons, final List<LatLonGeo> distributedPoints, final Random random) {
		final List<LatLonGeo> ret = new ArrayList<LatLonGeo>(numSeasons);
		for (int i = 0; i < numSeasons; i++) {
			ret.add(distributedPoints.get(random.nextInt(distributedPoints.size())));
		}
		return ret;
	}

	/**
	 * Creates the evaluator over both lists, sets its debug count, starts it on a new named
	 * thread, and returns the runnable so the caller can read its results after the latch.
	 */
	private static <T extends SimpleSearch> SearchSetEvaluatorRunnable<T, SearchSet<T>> startSearchSetSearchSetEvaluatorRunnable(final int setSize, final MultiScenarioState ms,
	        final CountDownLatch latch, final List<T> searchSubListAllCombos, final List<T> searchSubListAllWith1Requirement, final int numSearchesToStoreForDebug) {

		final SearchSetEvaluatorRunnable<T, SearchSet<T>> searchSetEvaluatorThread =
		        new SearchSetEvaluatorRunnable<T, SearchSet<T>>(searchSubListAllCombos, searchSubListAllWith1Requirement, latch, setSize, ms);
		searchSetEvaluatorThread.setNumSearchesToStoreForDebug(numSearchesToStoreForDebug);

		// start the thread
		final Thread localThread = new Thread(searchSetEvaluatorThread);
		localThread.setName("OSPPRE : Near Optimal Search Thread for searches " + searchSubListAllCombos);
		localThread.start();
		return searchSetEvaluatorThread;
	}

	/**
	 * Draws the state's current searches into a file in parentDir; write failures are printed, not
	 * thrown.
	 */
	private static void writeOutSearchSetForDebug(final AreaDataManager areaDataManager, final File parentDir, final MultiScenarioState scenarioState, final String name) {
		final ScenarioKMLDrawer localMultiScenarioKmlDrawer = new ScenarioKMLDrawer(areaDataManager, scenarioState, TimeZone.getDefault(), 100, true);
		final File localFile = new File(parentDir, name);
		try (final FileOutputStream localOutputStream = new FileOutputStream(localFile);) {
			localMultiScenarioKmlDrawer.writeSearchOnlyKmlFile(localOutputStream);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
}
