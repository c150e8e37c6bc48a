package com.briletec.osppre.api;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.DataDownloaderLegend;
import com.briletec.osppre.api.groundMovement.LandCoverLegendData;
import com.briletec.osppre.graphics.ElevationLegendData;

import java.io.Serializable;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * What is known of a lost person instance once it has been set up: its id and name, the inputs it
 * came from in short, the area data it runs on with the legends of that data, and the cumulative
 * probability of detection of the searches so far.
 */
public class LostPersonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID id;
	private String name;
	private long startTime;
	/** When the instance came in, ms since the epoch. */
	private long timeIn;
	private TimeZone timezone;
	private UUID areaDataid;
	private BoundingBox boundingBox;
	private LatLonGeo center;
	private String theModel;
	private ScenarioInputs.MovementScheduleEnum moveSchedule;
	private LandCoverMetaData landcoverMetadata;
	private List<ElevationLegendData> elevationInformation;
	private List<LandCoverLegendData> landCoverInformation;
	private List<DataDownloaderLegend> dataDownloaderLegends;
	private double cumulativeProbabilityOfDetection;

	public LostPersonInfo() {
	}

	public LostPersonInfo(LostPersonInputs inputs, UUID lpid, UUID areaDataId, List<ElevationLegendData> elevationInformation,
			List<LandCoverLegendData> landCoverInformation) {
		this.id = lpid;
		this.name = inputs.getName();
		this.startTime = inputs.getStartTime();
		this.timeIn = System.currentTimeMillis();
		this.timezone = inputs.getTimezone();
		this.areaDataid = areaDataId;
		this.boundingBox = inputs.getBoundingBox();
		this.center = inputs.calcCenter();
		this.theModel = inputs.getTheModel();
		this.moveSchedule = inputs.getMoveSchedule();
		this.landcoverMetadata = inputs.getLandcoverMetadata();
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getTimeIn() {
		return timeIn;
	}

	public void setTimeIn(long timeIn) {
		this.timeIn = timeIn;
	}

	public TimeZone getTimezone() {
		return timezone;
	}

	public void setTimezone(TimeZone timezone) {
		this.timezone = timezone;
	}

	public UUID getAreaDataid() {
		return areaDataid;
	}

	public void setAreaDataid(UUID areaDataid) {
		this.areaDataid = areaDataid;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public void setBoundingBox(BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
	}

	public LatLonGeo getCenter() {
		return center;
	}

	public void setCenter(LatLonGeo center) {
		this.center = center;
	}

	public String getTheModel() {
		return theModel;
	}

	public void setTheModel(String theModel) {
		this.theModel = theModel;
	}

	public ScenarioInputs.MovementScheduleEnum getMoveSchedule() {
		return moveSchedule;
	}

	public void setMoveSchedule(ScenarioInputs.MovementScheduleEnum moveSchedule) {
		this.moveSchedule = moveSchedule;
	}

	public LandCoverMetaData getLandcoverMetadata() {
		return landcoverMetadata;
	}

	public void setLandcoverMetadata(LandCoverMetaData landcoverMetadata) {
		this.landcoverMetadata = landcoverMetadata;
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
		return "LostPersonInfo [id=" + id + ", name=" + name + ", startTime=" + startTime + ", theModel=" + theModel + ", areaDataid="
				+ areaDataid + ", cumulativeProbabilityOfDetection=" + cumulativeProbabilityOfDetection + "]";
	}
}
