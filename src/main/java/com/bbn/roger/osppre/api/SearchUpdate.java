/*
 * A serializable Jackson message that changes an existing search, named by lpiId and searchId: a
 * new area polygon, sweep width, duration, sensor position and start time. msgType is initialized
 * to "SearchUpdate". getSearchArea never returns null, so toString and other callers can walk the
 * area without a null check.
 */
package com.bbn.roger.osppre.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchUpdate implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@JsonProperty
	public String msgType = "SearchUpdate";
	@JsonProperty
	private UUID lpiId;
	@JsonProperty
	private UUID searchId;
	
	@JsonProperty
	private List<LatLonGeo> searchArea;
	
	@JsonProperty
	private Double sweepWidth;
	@JsonProperty
	private Double duration;
	@JsonProperty
	private Double sensorPos;
	
	@JsonProperty
	private long startTime;

	/**
	 * Leaves every object field null and startTime at 0, for Jackson to fill.
	 */
	public SearchUpdate() {}
	
	
	public List<LatLonGeo> getSearchArea() {
		// A null area yields a new empty list that is not stored, so adding to it does not change
		// this object.
		return searchArea == null ? new ArrayList<>() : searchArea;
	}

	
	
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SearchUpdate [lpiId=");
		builder.append(lpiId);
		builder.append(", searchId=");
		builder.append(searchId);
		builder.append(", searchArea=");
		// Goes through the getter, so a missing area prints as [] rather than null; startTime is
		// not printed.
		builder.append(getSearchArea());
		builder.append(", sweepWidth=");
		builder.append(sweepWidth);
		builder.append(", duration=");
		builder.append(duration);
		builder.append(", sensorPos=");
		builder.append(sensorPos);
		builder.append("]");
		return builder.toString();
	}


	/**
	 * The list reference is stored without copying, so later changes to the caller's list show up
	 * here.
	 */
	public SearchUpdate(UUID lpiId, UUID searchId, List<LatLonGeo> searchArea, 
			Double sweepWidth, Double duration, Double sensorPos, long startTime) {
		super();
		
		this.lpiId = lpiId;
		this.searchId = searchId;
		this.searchArea = searchArea;
		
		this.sweepWidth = sweepWidth;
		this.duration = duration;
		this.sensorPos = sensorPos;
		this.startTime = startTime;
	}

	public Double getDuration() {
		return duration;
	}

	public UUID getLpiId() {
		return lpiId;
	}

	public UUID getSearchId() {
		return searchId;
	}

	public Double getSensorPos() {
		return sensorPos;
	}

	public long getStartTime() {
		return startTime;
	}

	public Double getSweepWidth() {
		return sweepWidth;
	}

	public void setDuration(Double duration) {
		this.duration = duration;
	}

	public void setLpiId(UUID lpiId) {
		this.lpiId = lpiId;
	}

	public void setSearchArea(List<LatLonGeo> searchArea) {
		this.searchArea = searchArea;
	}

	public void setSearchId(UUID searchId) {
		this.searchId = searchId;
	}

	public void setSensorPos(Double sensorPos) {
		this.sensorPos = sensorPos;
	}

	public void setStartTime(long startTime) {
		// Only a primitive long is stored, so there is no unset state apart from 0.
		this.startTime = startTime;
	}

	public void setSweepWidth(Double sweepWidth) {
		this.sweepWidth = sweepWidth;
	}
	
}
