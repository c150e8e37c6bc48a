package com.bbn.landsar.motionmodel.path;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One simulated track: a location every timeDelta ms from startTime, with the resource (energy)
 * change of each step (positive spent, negative regained). After the quitting time the person
 * stays where they were.
 */
public class Sample implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty
	private final long startTime;
	@JsonProperty
	private final long timeDelta;
	private final List<LatLonGeo> points;
	private final double[] resourceLevelChange;
	@JsonProperty
	private long quittingTimeRelativeToStart = Long.MAX_VALUE;

	@JsonCreator
	public Sample(@JsonProperty("startTime") long startTime, @JsonProperty("timeDelta") long timeDelta,
			@JsonProperty("points") List<LatLonGeo> points,
			@JsonProperty("resourceLevelChange") List<Double> energyHistory) {
		this.startTime = startTime;
		this.timeDelta = timeDelta;
		this.points = points;
		this.resourceLevelChange = energyHistory.stream().mapToDouble(Double::doubleValue).toArray();
	}

	public long getStartTime() {
		return startTime;
	}

	/** Time of the last location. */
	@JsonIgnore
	public long getEndTime() {
		return startTime + (points.size() - 1) * timeDelta;
	}

	public List<LatLonGeo> getPoints() {
		return points;
	}

	public double[] getResourceLevelChange() {
		return resourceLevelChange;
	}

	public void setQuittingTimeRelativeToStart(long quittingTimeRelativeToStart) {
		this.quittingTimeRelativeToStart = quittingTimeRelativeToStart;
	}

	/** The last location reached by time; the first before the start, the last after the end. */
	public LatLonGeo getLocation(long time) {
		long elapsed = Math.min(time - startTime, quittingTimeRelativeToStart);
		int idx = (int) Math.max(0, Math.min(points.size() - 1, elapsed / timeDelta));
		return points.get(idx);
	}

	public List<LatLonGeo> getLocations(List<Long> times) {
		List<LatLonGeo> locations = new ArrayList<>(times.size());
		for (long t : times) {
			locations.add(getLocation(t));
		}
		return locations;
	}

	public List<LatLonGeo> getLocations(long startTimeMillis, long endTimeMillisInclusive, long interval) {
		List<LatLonGeo> locations = new ArrayList<>();
		for (long t = startTimeMillis; t <= endTimeMillisInclusive; t += interval) {
			locations.add(getLocation(t));
		}
		return locations;
	}
}
