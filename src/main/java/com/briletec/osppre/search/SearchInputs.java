package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * What a user asks for when requesting a search of a lost person instance: when, with what
 * platform and parameters, and where (a drawn area, or for a drone its take-off disk, landing
 * disks and tour region).
 */
public class SearchInputs implements Serializable {
	private static final long serialVersionUID = 1L;

	public SearchGenerationParameters searchParameters;
	public String name;
	private UUID lpiId;
	private UUID requestId;
	private long time;
	private boolean isCompleted;
	private String creatorName;
	private SweepWidthInputs sweepWidthInputs;
	private List<LatLonGeo> coordinates;
	private GeographicDisk start;
	private List<GeographicDisk> endZones = new ArrayList<>();
	private BoundingBox droneTourSearchRegion;

	public SearchInputs() {
	}

	public SearchInputs(UUID lpiId, long time, SearchGenerationParameters searchParameters, boolean isCompleted) {
		this.lpiId = lpiId;
		this.time = time;
		this.searchParameters = searchParameters;
		this.isCompleted = isCompleted;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public UUID getLpiId() {
		return lpiId;
	}

	public void setLpiId(UUID lpiId) {
		this.lpiId = lpiId;
	}

	public UUID getRequestId() {
		return requestId;
	}

	public void setRequestId(UUID requestId) {
		this.requestId = requestId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public SearchGenerationParameters getSearchParameters() {
		return searchParameters;
	}

	public void setSearchParameters(SearchGenerationParameters searchParameters) {
		this.searchParameters = searchParameters;
	}

	public SweepWidthInputs getSweepWidthInputs() {
		return sweepWidthInputs;
	}

	public void setSweepWidthInputs(SweepWidthInputs sweepWidthInputs) {
		this.sweepWidthInputs = sweepWidthInputs;
	}

	/** Corners of a drawn search area (a completed search). */
	public List<LatLonGeo> getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(List<LatLonGeo> coordinates) {
		this.coordinates = coordinates;
	}

	public boolean getIsCompleted() {
		return isCompleted;
	}

	public void setIsCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	/** Where a drone takes off. */
	public GeographicDisk getStart() {
		return start;
	}

	public void setStart(GeographicDisk start) {
		this.start = start;
	}

	/** Where a drone may land; one centred on the start makes a round trip. */
	public List<GeographicDisk> getEndZones() {
		return endZones;
	}

	public void setEndZones(List<GeographicDisk> endZones) {
		this.endZones = endZones;
	}

	public void addEndZone(GeographicDisk endZone) {
		endZones.add(endZone);
	}

	/** Region a drone tour (round trip) may visit. */
	public BoundingBox getDroneTourSearchRegion() {
		return droneTourSearchRegion;
	}

	public void setDroneTourSearchRegion(BoundingBox droneTourSearchRegion) {
		this.droneTourSearchRegion = droneTourSearchRegion;
	}
}
