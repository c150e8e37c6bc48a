package com.briletec.osppre.search;

import com.bbn.landsar.search.LandsarSearch;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * A search, planned or done: when, with what parameters, and the probability of detecting a
 * person at each point. Each search gets its own random id.
 */
public abstract class AbstractSearch implements LandsarSearch, Serializable {
	private static final long serialVersionUID = 1L;

	private UUID searchId = UUID.randomUUID();
	/** Time of the search, ms since the epoch. */
	protected long time;
	/** Probability of detection of the search as a whole. */
	protected double pd;
	private boolean completed;
	protected SearchGenerationParameters searchGenerationParameters;

	/** Point the search is centred on. */
	public abstract LatLonGeo getLocation();

	/** Points that stand for the search region, e.g. its corners. */
	@JsonIgnore
	public abstract List<LatLonGeo> getRepresentativePoints();

	/** Area the search covers. */
	public abstract double getSearchRegionArea();

	/** Duration in hours. */
	public abstract void setDuration(Double durationHours);

	@Override
	public UUID getSearchId() {
		return searchId;
	}

	public void setSearchId(UUID searchId) {
		this.searchId = searchId;
	}

	@Override
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public double getPd() {
		return pd;
	}

	public SearchGenerationParameters getSearchGenerationParameters() {
		return searchGenerationParameters;
	}

	public void setSearchGenerationParameters(SearchGenerationParameters searchGenerationParameters) {
		this.searchGenerationParameters = searchGenerationParameters;
	}
}
