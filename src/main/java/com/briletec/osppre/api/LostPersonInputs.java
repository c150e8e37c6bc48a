/*
 * Holds what starts a lost person instance as a plain mutable bean with no checks. Each value is
 * stored as given, nulls included, and lists and maps are kept by reference rather than copied.
 * Jackson writes the concrete subclass name under "@class", so JSON reads back into the right
 * subclass through its no-argument constructor and the setters. Java serialization relies on the
 * fixed version id. Subclasses give the shape of the last known position and calcCenter, and
 * LostPersonInfo extends this class and copies a chosen subset of its fields.
 */
package com.briletec.osppre.api;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * What a user gives to start a lost person instance: when and where the person was last known
 * (in the subclass's shape), the motion model to run and its parameters, the places the person
 * may head for or avoid, the area, and when the person moves.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public abstract class LostPersonInputs implements Serializable {

	/**
	 * Keep it at 1 when fields are added, so instances serialized earlier still read, with the new
	 * fields at their defaults; changing it makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private UUID requestId;
	/** Time the person was last known there, ms since the epoch. */
	private long startTime;
	/** Hours between the distributions computed. */
	private double searchInterval;
	/** Name of the motion model to run. */
	private String theModel;
	private List<LatLonGeo> rendezvousPoints;
	/**
	 * The plain and polygonal zones are separate lists. LostPersonInfo's copying constructor takes
	 * exclusionZones but not polyExclnZones, rendezvousPoints, ipp, goalOrientedParams or the
	 * seed, so a field added here reaches an info only if it is copied there too.
	 */
	private List<ExclusionZone> exclusionZones;
	private List<PolygonalExclusionZone> polyExclnZones;
	private ScenarioInputs.MovementScheduleEnum moveSchedule;
	private BoundingBox boundingBox;
	private IsolatedPersonParameters ipp;
	private MovementModelParameters goalOrientedParams;
	private TimeZone timezone;
	private boolean stayOutOfWater;
	private LandCoverMetaData landcoverMetadata;
	/**
	 * Neither constructor sets randomSeed, name or attributeNameToValues. They stay 0 and null
	 * until setRandomSeed, setName or setAttributeNameToValues is called, or until JSON supplies
	 * them.
	 */
	private long randomSeed;
	/** Values of a plug-in motion model's own attributes, by attribute name. */
	private Map<String, Object> attributeNameToValues;

	/**
	 * Leaves every field at its Java default (null, 0, 0.0, false) for Jackson or a subclass to
	 * fill through the setters.
	 */
	public LostPersonInputs() {
	}

	/**
	 * Parameter names differ from the fields they fill: eventTimeMs goes to startTime,
	 * durationHours to searchInterval, periodsActive to moveSchedule, and exclusions and polyExcls
	 * to the two zone lists. requestId comes last even though it is second among the fields, so
	 * mind the argument order when calling.
	 */
	public LostPersonInputs(long eventTimeMs, double durationHours, String theModel, List<LatLonGeo> rendezvousPoints,
			List<ExclusionZone> exclusions, List<PolygonalExclusionZone> polyExcls, ScenarioInputs.MovementScheduleEnum periodsActive,
			BoundingBox boundingBox, IsolatedPersonParameters isolatedPersonParameters, MovementModelParameters goalOrientedParams,
			TimeZone timeZone, boolean stayOutOfWater, LandCoverMetaData landCoverMetaData, UUID requestId) {
		this.startTime = eventTimeMs;
		this.searchInterval = durationHours;
		this.theModel = theModel;
		this.rendezvousPoints = rendezvousPoints;
		this.exclusionZones = exclusions;
		this.polyExclnZones = polyExcls;
		this.moveSchedule = periodsActive;
		this.boundingBox = boundingBox;
		this.ipp = isolatedPersonParameters;
		this.goalOrientedParams = goalOrientedParams;
		this.timezone = timeZone;
		this.stayOutOfWater = stayOutOfWater;
		this.landcoverMetadata = landCoverMetaData;
		this.requestId = requestId;
	}

	/** Centre of the last known position. */
	public abstract LatLonGeo calcCenter();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UUID getRequestId() {
		return requestId;
	}

	public void setRequestId(UUID requestId) {
		this.requestId = requestId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public double getSearchInterval() {
		return searchInterval;
	}

	public void setSearchInterval(double searchInterval) {
		this.searchInterval = searchInterval;
	}

	public String getTheModel() {
		return theModel;
	}

	public void setTheModel(String theModel) {
		this.theModel = theModel;
	}

	public List<LatLonGeo> getRendezvousPoints() {
		return rendezvousPoints;
	}

	public void setRendezvousPoints(List<LatLonGeo> rendezvousPoints) {
		this.rendezvousPoints = rendezvousPoints;
	}

	public List<ExclusionZone> getExclusionZones() {
		return exclusionZones;
	}

	public void setExclusionZones(List<ExclusionZone> exclusionZones) {
		this.exclusionZones = exclusionZones;
	}

	public List<PolygonalExclusionZone> getPolyExclnZones() {
		return polyExclnZones;
	}

	public void setPolyExclnZones(List<PolygonalExclusionZone> polyExclnZones) {
		this.polyExclnZones = polyExclnZones;
	}

	public ScenarioInputs.MovementScheduleEnum getMoveSchedule() {
		return moveSchedule;
	}

	public void setMoveSchedule(ScenarioInputs.MovementScheduleEnum moveSchedule) {
		this.moveSchedule = moveSchedule;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public void setBoundingBox(BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
	}

	public IsolatedPersonParameters getIpp() {
		return ipp;
	}

	public void setIpp(IsolatedPersonParameters ipp) {
		this.ipp = ipp;
	}

	public MovementModelParameters getGoalOrientedParams() {
		return goalOrientedParams;
	}

	public void setGoalOrientedParams(MovementModelParameters goalOrientedParams) {
		this.goalOrientedParams = goalOrientedParams;
	}

	public TimeZone getTimezone() {
		return timezone;
	}

	public void setTimezone(TimeZone timezone) {
		this.timezone = timezone;
	}

	/**
	 * Named get rather than is, but Jackson still pairs it with setStayOutOfWater as the property
	 * "stayOutOfWater".
	 */
	public boolean getStayOutOfWater() {
		return stayOutOfWater;
	}

	public void setStayOutOfWater(boolean stayOutOfWater) {
		this.stayOutOfWater = stayOutOfWater;
	}

	public LandCoverMetaData getLandcoverMetadata() {
		return landcoverMetadata;
	}

	public void setLandcoverMetadata(LandCoverMetaData landcoverMetadata) {
		this.landcoverMetadata = landcoverMetadata;
	}

	public long getRandomSeed() {
		return randomSeed;
	}

	public void setRandomSeed(long randomSeed) {
		this.randomSeed = randomSeed;
	}

	public Map<String, Object> getAttributeNameToValues() {
		return attributeNameToValues;
	}

	public void setAttributeNameToValues(Map<String, Object> attributeNameToValues) {
		this.attributeNameToValues = attributeNameToValues;
	}

	@Override
	public String toString() {
		// Starts with the runtime subclass's simple name, so each kind of last known position
		// shows as itself. It lists only identifying fields and leaves out the lists, parameters
		// and seed.
		return getClass().getSimpleName() + " [name=" + name + ", requestId=" + requestId + ", startTime=" + startTime + ", theModel="
				+ theModel + ", moveSchedule=" + moveSchedule + ", boundingBox=" + boundingBox + "]";
	}
}
