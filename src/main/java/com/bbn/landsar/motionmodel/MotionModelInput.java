package com.bbn.landsar.motionmodel;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Everything a plugin gets to generate the initial distribution of a lost person instance. */
public class MotionModelInput {

	private final UUID lpiId;
	private final UserEnteredGeospatialData geospatialData;
	private final AreaData areaData;
	private final Map<String, Object> parameters;
	private final MovementSchedule movementSchedule;
	private final long startTime;
	private final List<LatLonGeo> initialSamples;
	private final StatusUpdateMessage statusUpdateMessage;

	public MotionModelInput(UUID lpiId, UserEnteredGeospatialData geospatialData, AreaData areaData,
			Map<String, Object> parameters, MovementSchedule movementSchedule, long startTime,
			List<LatLonGeo> initialSamples, StatusUpdateMessage statusUpdateMessage) {
		this.lpiId = lpiId;
		this.geospatialData = geospatialData;
		this.areaData = areaData;
		this.parameters = parameters;
		this.movementSchedule = movementSchedule;
		this.startTime = startTime;
		this.initialSamples = initialSamples;
		this.statusUpdateMessage = statusUpdateMessage;
	}

	public UUID getLpiId() {
		return lpiId;
	}

	public UserEnteredGeospatialData getGeospatialData() {
		return geospatialData;
	}

	public AreaData getAreaData() {
		return areaData;
	}

	/** Attribute name to value, already cast to the declared types. */
	public Map<String, Object> getParameters() {
		return parameters;
	}

	public MovementSchedule getMovementSchedule() {
		return movementSchedule;
	}

	/** ms since the epoch. */
	public long getStartTime() {
		return startTime;
	}

	/** Equally likely start locations drawn from the intel report. */
	public List<LatLonGeo> getInitialSamples() {
		return initialSamples;
	}

	public StatusUpdateMessage getStatusUpdateMessage() {
		return statusUpdateMessage;
	}
}
