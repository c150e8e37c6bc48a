package com.briletec.osppre.api;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.DataDownloaderLegend;
import com.briletec.osppre.api.groundMovement.LandCoverLegendData;
import com.briletec.osppre.graphics.ElevationLegendData;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;
import java.util.UUID;

/**
 * What is known of a lost person instance once it has been set up: its id and name, the inputs it
 * came from in short, the area data it runs on with the legends of that data, and the cumulative
 * probability of detection of the searches so far. The inputs it keeps are its own as a
 * LostPersonInputs (name, start time, area, model, schedule, exclusion zones...); its JSON has no
 * type id.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class LostPersonInfo extends LostPersonInputs {

	private static final long serialVersionUID = 1L;

	private UUID id;
	/** When the instance came in, ms since the epoch. */
	private long timeIn;
	private UUID areaDataid;
	private LatLonGeo center;
	private List<ElevationLegendData> elevationInformation;
	private List<LandCoverLegendData> landCoverInformation;
	private List<DataDownloaderLegend> dataDownloaderLegends;
	private double cumulativeProbabilityOfDetection;

	public LostPersonInfo() {
	}

	public LostPersonInfo(LostPersonInputs inputs, UUID lpid, UUID areaDataId, List<ElevationLegendData> elevationInformation,
			List<LandCoverLegendData> landCoverInformation) {
		this.id = lpid;
		setName(inputs.getName());
		setStartTime(inputs.getStartTime());
		this.timeIn = System.currentTimeMillis();
		setTimezone(inputs.getTimezone());
		this.areaDataid = areaDataId;
		setBoundingBox(inputs.getBoundingBox());
		this.center = inputs.calcCenter();
		setTheModel(inputs.getTheModel());
		setMoveSchedule(inputs.getMoveSchedule());
		setLandcoverMetadata(inputs.getLandcoverMetadata());
		setExclusionZones(inputs.getExclusionZones());
		this.elevationInformation = elevationInformation;
		this.landCoverInformation = landCoverInformation;
	}

	public LostPersonInfo(LostPersonInputs inputs, UUID lpid, UUID areaDataId, List<ElevationLegendData> elevationInformation,
			List<LandCoverLegendData> landCoverInformation, List<DataDownloaderLegend> dataDownloaderLegends) {
		this(inputs, lpid, areaDataId, elevationInformation, landCoverInformation);
		this.dataDownloaderLegends = dataDownloaderLegends;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public long getTimeIn() {
		return timeIn;
	}

	public void setTimeIn(long timeIn) {
		this.timeIn = timeIn;
	}

	public UUID getAreaDataid() {
		return areaDataid;
	}

	public void setAreaDataid(UUID areaDataid) {
		this.areaDataid = areaDataid;
	}

	public LatLonGeo getCenter() {
		return center;
	}

	public void setCenter(LatLonGeo center) {
		this.center = center;
	}

	@Override
	public LatLonGeo calcCenter() {
		return center;
	}

	public List<ElevationLegendData> getElevationInformation() {
		return elevationInformation;
	}

	public void setElevationInformation(List<ElevationLegendData> elevationInformation) {
		this.elevationInformation = elevationInformation;
	}

	public List<LandCoverLegendData> getLandCoverInformation() {
		return landCoverInformation;
	}

	public void setLandCoverInformation(List<LandCoverLegendData> landCoverInformation) {
		this.landCoverInformation = landCoverInformation;
	}

	public List<DataDownloaderLegend> getDataDownloaderLegends() {
		return dataDownloaderLegends;
	}

	public void setDataDownloaderLegends(List<DataDownloaderLegend> dataDownloaderLegends) {
		this.dataDownloaderLegends = dataDownloaderLegends;
	}

	public double getCumulativeProbabilityOfDetection() {
		return cumulativeProbabilityOfDetection;
	}

	public void setCumulativeProbabilityOfDetection(double cumulativeProbabilityOfDetection) {
		this.cumulativeProbabilityOfDetection = cumulativeProbabilityOfDetection;
	}

	@Override
	public String toString() {
		return "LostPersonInfo [id=" + id + ", name=" + getName() + ", startTime=" + getStartTime() + ", theModel=" + getTheModel() + ", areaDataid="
				+ areaDataid + ", cumulativeProbabilityOfDetection=" + cumulativeProbabilityOfDetection + "]";
	}
}
