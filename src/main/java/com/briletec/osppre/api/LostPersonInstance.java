/*
 * Holds one lost-subject simulation as a multi-scenario state plus its metadata, and keeps the
 * metadata's cumulative probability of detection in step with the searches in that state. A
 * completed search is built as a rectangle around the given coordinates and passed to addSearch; a
 * recommended search comes from a UAV or generic finder. Adding or removing a search changes the
 * state, then recomputes the cumulative value. The state and metadata must be set through the
 * two-argument constructor or the setters before any search method, since the no-argument
 * constructor leaves both null.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.search.AbstractSearch;
import com.briletec.osppre.search.LatLonAlignedRectangleSearch;
import com.briletec.osppre.search.RecommendedSearchArea;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchInfo;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.osppre.search.SearchPlatformEnum;
import com.briletec.osppre.search.SearchRelatedCalculations;
import com.briletec.osppre.search.SearchUtilities;

import java.io.IOException;
import java.io.Serializable;
import java.util.TimeZone;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instance of the lost subject simulator
 * A simulation for one subject has one instance, search updates and retrieval
 * of the probability density is for this instance.
 */
public class LostPersonInstance implements Serializable {
	private static final long serialVersionUID = 4480948696492225017L;
	private static final Logger LOGGER = LoggerFactory.getLogger(LostPersonInstance.class);

	/**
	 * Given in milliseconds, as getIntervalMillisec reports it, so 3600000 is one hour.
	 */
	private long interval = 3600000; // default time interval
	private MultiScenarioState mss; // Current state of the simulation
	private LostPersonInfo metadata; // Metadata describing object

	/**
	 * base constructor of a simulator
	 */
	public LostPersonInstance() {
	}

	/**
	 * Add a search that has already been completed, covering the bounding box of the given coordinates.
	 */
	public SearchInfo addCompletedSearch(SearchInputs inputs) {
		// 1 - e^-1 is about 0.632; this value goes only to the rectangle's constructor, while
		// addSearch computes the Pd it returns from the distribution.
		double pd = 1 - Math.exp(-1);
		// Infinite starting bounds let the first coordinate set both min and max; with no
		// coordinates the bounds stay infinite and the center becomes NaN.
		double minLat = Double.POSITIVE_INFINITY;
		double maxLat = Double.NEGATIVE_INFINITY;
		double minLon = Double.POSITIVE_INFINITY;
		double maxLon = Double.NEGATIVE_INFINITY;

		for (LatLonGeo ll : inputs.getCoordinates()) {
			double vlat = ll.getLatDeg(), vlon = ll.getLonDeg();
			if (vlat < minLat)
				minLat = vlat;
			if (vlat > maxLat)
				maxLat = vlat;
			if (vlon < minLon)
				minLon = vlon;
			if (vlon > maxLon)
				maxLon = vlon;
		}
		// For corners (10, 20) and (12, 24), southwest is (10, 20), northeast is (12, 24) and the
		// center is (11, 22).
		LatLonGeo center = LatLonGeo.fromDeg((maxLat + minLat) / 2.0, (maxLon + minLon) / 2.0);
		LatLonGeo southwest = LatLonGeo.fromDeg(minLat, minLon);
		LatLonGeo northeast = LatLonGeo.fromDeg(maxLat, maxLon);

		LOGGER.debug("Completed Search Center: " + center.toString());

		LatLonAlignedRectangleSearch search = new LatLonAlignedRectangleSearch(southwest, northeast, pd,
				inputs.getTime(), inputs.getSearchParameters());

		// Marked completed before it is added, so the state records it as already done.
		search.setCompleted(true);
		return addSearch(inputs, search);
	}

	/**
	 * Add a search that was recommended
	 */
	public SearchInfo addSearch(SearchInputs inputs, AbstractSearch search) {

		// The Pd is taken against the distribution at the search time before this search joins the
		// state, so it does not count its own effect.
		double pd = SearchRelatedCalculations.getPd(mss.genDistributionAtTimeWithSearches(inputs.getTime()), search);
		LOGGER.debug("search PD: {}", pd);

		RecommendedSearchArea area = new RecommendedSearchArea(search.getLocation(), search.getSearchRegionArea(),
				search.getRepresentativePoints());
		mss.addSearch(search);
		// Recomputed after each change to the state, so the metadata mirrors the searches now
		// held.
		metadata.setCumulativeProbabilityOfDetection(mss.calcCumulativePd());

		return new SearchInfo(
				inputs,
				inputs.getSearchParameters(),
				area,
				search.getSearchId(),
				pd);
	}

	/**
	 * Add a recommended search
	 * 
	 * @return information about the search if a search has been added, null if not
	 */
	public SearchInfo recommendSearch(AreaDataManager dataManger, SearchInputs inputs)
			throws IOException, IllegalArgumentException {
		AbstractSearch search;
		// A UAV platform uses the finder that reads area data; a missing sweep-width input or any
		// other platform falls back to the generic finder.
		if (inputs.getSweepWidthInputs() != null
				&& SearchPlatformEnum.UAV.equals(inputs.getSweepWidthInputs().getPlatform())) {
			search = SearchUtilities.findNearOptimalUavSearch(dataManger, inputs, mss);
		} else {
			search = SearchUtilities.findNearOptimalGenericSearch(inputs.getTime(), 1000, mss,
					inputs.getSearchParameters());
		}
		// No search was found, so the state and metadata stay unchanged.
		if (search == null) {
			return null;
		}
		// Parameters come from the generated search, not from the inputs as in addSearch.
		SearchGenerationParameters params = search.getSearchGenerationParameters();
		RecommendedSearchArea area = new RecommendedSearchArea(search.getLocation(), search.getSearchRegionArea(),
				search.getRepresentativePoints());
		mss.addSearch(search);
		metadata.setCumulativeProbabilityOfDetection(mss.calcCumulativePd());

		return new SearchInfo(
				inputs,
				params,
				area,
				search.getSearchId(),
				search.getPd());
	}

	/**
	 * Removing by id and then recomputing keeps the cumulative value matched to the remaining
	 * searches.
	 */
	public void removeSearch(UUID searchId) {

		mss.removeSearch(searchId);
		metadata.setCumulativeProbabilityOfDetection(mss.calcCumulativePd());
	}

	public LostPersonInstance(LostPersonInfo metadata, MultiScenarioState mss) {
		this.mss = mss;
		this.metadata = metadata;
	}

	/**
	 * These values are read from the metadata, which is serialized through getMetadata, so they
	 * are kept out of JSON.
	 */
	@JsonIgnore
	public double getCumulativeProbabilityOfDetection() {
		return metadata.getCumulativeProbabilityOfDetection();
	}

	@JsonIgnore
	public UUID getId() {
		return metadata.getId();
	}

	public long getInterval() {
		return interval;
	}

	@JsonIgnore
	public long getIntervalMillisec() {
		return interval;
	}

	public LostPersonInfo getMetadata() {
		return metadata;
	}

	public MultiScenarioState getMultiScenarioState() {
		return mss;
	}

	@JsonIgnore
	public long getStartTime() {
		return metadata.getStartTime();
	}

	@JsonIgnore
	public TimeZone getTimezone() {
		return metadata.getTimezone();
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setMetadata(LostPersonInfo metadata) {
		this.metadata = metadata;
	}

	public void setMultiScenarioState(MultiScenarioState mss) {
		this.mss = mss;
	}
}
