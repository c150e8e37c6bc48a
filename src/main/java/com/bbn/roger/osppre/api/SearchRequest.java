/*
 * A serializable Jackson message that describes one search for an lpiId: a polygon of LatLonGeo
 * points, a start time, and optional sweep width, duration, sensor position, speed and asset id.
 * Boxed Double fields let a value that was never given stay null instead of becoming 0. The full
 * constructor, the three-argument constructor and the no-arg Jackson constructor leave different
 * fields null, so readers must handle nulls.
 */
package com.bbn.roger.osppre.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class SearchRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty
	private List<LatLonGeo> searchArea;
	
	@JsonProperty
	public String  msgType = "SearchRequest";
	@JsonProperty
	private UUID lpiId;
	@JsonProperty
	private UUID searchId;
	@JsonProperty
	private long startTime;
	
	@JsonProperty
	private Double sweepWidth;
	@JsonProperty
	private Double duration;
	
	@JsonProperty
	private Double sensorPos;	
	@JsonProperty
	private Double speedKmPerHr;
	
	
	private UUID assetId;

	/**
	 * The speed argument is stored in speedKmPerHr and searchAssetId in assetId; searchArea stays
	 * null until setSearchArea is called.
	 */
	public SearchRequest(UUID lpiId, UUID searchId, 
			long startTime, Double sweepWidth, Double duration, 
			Double sensorPos, Double speed, UUID searchAssetId) {
		super();
		this.lpiId = lpiId;
		this.searchId = searchId;
		this.startTime = startTime;
		this.sweepWidth = sweepWidth;
		this.duration = duration;
		this.sensorPos = sensorPos;
		this.speedKmPerHr = speed;

		this.assetId = searchAssetId;
	}

	/**
	 * Leaves every object field null and startTime at 0, for Jackson to fill.
	 */
	public SearchRequest() {}

	/**
	 * Sets only the three identifying fields; sweepWidth, duration, sensorPos, speedKmPerHr,
	 * assetId and searchArea stay null.
	 */
	public SearchRequest(UUID lpiId2, UUID searchId2, long startTime2) {
		this.lpiId = lpiId2;
		this.searchId = searchId2;
		this.startTime = startTime2;
	}

	
	public UUID getAssetId() {
		return assetId;
	}

	public Double getDuration() {
		return duration;
	}

	public UUID getLpiId() {
		return lpiId;
	}

	/**
	 * May return null when no area has been set.
	 */
	public List<LatLonGeo> getSearchArea() {
		return searchArea;
	}

	public UUID getSearchId() {
		return searchId;
	}

	public Double getSensorPos() {
		return sensorPos;
	}

	public Double getSpeedKmPerHr() {
		return speedKmPerHr;
	}

	public long getStartTime() {
		return startTime;
	}

	public Double getSweepWidth() {
		return sweepWidth;
	}

	public void setAssetId(UUID searchAssetId) {
		this.assetId = searchAssetId;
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

	public void setSpeedKmPerHr(Double speedKmPerHr) {
		this.speedKmPerHr = speedKmPerHr;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setSweepWidth(Double sweepWidth) {
		this.sweepWidth = sweepWidth;
	}
}
