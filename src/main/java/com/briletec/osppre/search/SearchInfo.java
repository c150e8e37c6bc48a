/*
 * Holds what was recorded when a search was added: its inputs, generation parameters, searched
 * area, id and Pd at that moment. Jackson-style properties are stored through the getter and
 * setter pairs. The time, lpi id, name, coordinates and sweep width inputs are not stored
 * separately; they are read through searchInputs, so searchInputs must be set before they or
 * toString are used.
 */
package com.briletec.osppre.search;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * A search added to a lost person instance: what was asked for, the parameters used, the area
 * searched, its id and its probability of detection when added.
 */
public class SearchInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private SearchInputs searchInputs;
	private SearchGenerationParameters searchParameters;
	private RecommendedSearchArea searchArea;
	private UUID searchId;
	/**
	 * The probability of detection of this search as computed when it was added; it does not
	 * change later unless set again.
	 */
	private double pdThisSearch;

	/**
	 * The no-argument constructor lets an instance be built empty and filled through the setters
	 * when read back.
	 */
	public SearchInfo() {
	}

	public SearchInfo(SearchInputs searchInputs, SearchGenerationParameters searchParameters, RecommendedSearchArea searchArea,
			UUID searchId, double pdThisSearch) {
		this.searchInputs = searchInputs;
		this.searchParameters = searchParameters;
		this.searchArea = searchArea;
		this.searchId = searchId;
		this.pdThisSearch = pdThisSearch;
	}

	public SearchInputs getSearchInputs() {
		return searchInputs;
	}

	public void setSearchInputs(SearchInputs searchInputs) {
		this.searchInputs = searchInputs;
	}

	public SearchGenerationParameters getSearchParameters() {
		return searchParameters;
	}

	public void setSearchParameters(SearchGenerationParameters searchParameters) {
		this.searchParameters = searchParameters;
	}

	public RecommendedSearchArea getSearchArea() {
		return searchArea;
	}

	public void setSearchArea(RecommendedSearchArea searchArea) {
		this.searchArea = searchArea;
	}

	public UUID getSearchId() {
		return searchId;
	}

	public void setSearchId(UUID searchId) {
		this.searchId = searchId;
	}

	public double getPdThisSearch() {
		return pdThisSearch;
	}

	public void setPdThisSearch(double pdThisSearch) {
		this.pdThisSearch = pdThisSearch;
	}

	/**
	 * Marked ignored so the time is not written twice; it comes from searchInputs.
	 */
	@JsonIgnore
	public long getTime() {
		return searchInputs.getTime();
	}

	@JsonIgnore
	public UUID getLpiId() {
		return searchInputs.getLpiId();
	}

	@JsonIgnore
	public String getName() {
		return searchInputs.getName();
	}

	@JsonIgnore
	public List<LatLonGeo> getCoordinates() {
		return searchInputs.getCoordinates();
	}

	@JsonIgnore
	public SweepWidthInputs getSweepWidthInputs() {
		return searchInputs.getSweepWidthInputs();
	}

	@Override
	public String toString() {
		// Calls getName and getTime, which both read searchInputs, so this needs searchInputs to
		// be non-null.
		return "SearchInfo [searchId=" + searchId + ", name=" + getName() + ", time=" + getTime() + ", pdThisSearch=" + pdThisSearch
				+ ", searchArea=" + searchArea + "]";
	}
}
