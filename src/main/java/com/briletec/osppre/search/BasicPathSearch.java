package com.briletec.osppre.search;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A search flown along a path by a sensor that detects the person with probability sensorPd
 * anywhere within halfSweepWidthMeters of the path, and not beyond.
 */
public class BasicPathSearch extends PathSearch {
	private static final long serialVersionUID = 1L;

	private final double sensorPd;
	private final double halfSweepWidthMeters;

	/** Also builds a stored search again from the properties its getters write. */
	@JsonCreator
	public BasicPathSearch(@JsonProperty("searchPoints") List<LatLonGeo> searchPoints, @JsonProperty("startTime") long startTime,
			@JsonProperty("endTime") long endTime, @JsonProperty("sensorPd") double sensorPd,
			@JsonProperty("halfSweepWidthMeters") double halfSweepWidthMeters) {
		super(searchPoints, startTime, endTime, new LateralRangeCurve() {
			@Override
			public double getPdAtRange(double range) {
				return range <= halfSweepWidthMeters ? sensorPd : 0;
			}
		});
		this.sensorPd = sensorPd;
		this.halfSweepWidthMeters = halfSweepWidthMeters;
	}

	public List<LatLonGeo> getSearchPoints() {
		return searchPoints;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public double getSensorPd() {
		return sensorPd;
	}

	public double getHalfSweepWidthMeters() {
		return halfSweepWidthMeters;
	}

	/** sensorPd within half the sweep width of any leg of the path, else 0. */
	@Override
	public double getPointPd(LatLonGeo point) {
		for (int i = 0; i < searchPoints.size(); i++) {
			LatLonGeo a = searchPoints.get(i);
			LatLonGeo b = searchPoints.get(Math.min(i + 1, searchPoints.size() - 1));
			double d = a.getDistanceTo(point);
			double angle = a.getAzimuthTo(point) - a.getAzimuthTo(b);
			double along = d * Math.cos(angle);
			double legLength = a.getDistanceTo(b);
			double distance = along <= 0 ? d : along >= legLength ? b.getDistanceTo(point) : Math.abs(d * Math.sin(angle));
			if (distance <= halfSweepWidthMeters)
				return sensorPd;
		}
		return 0;
	}
}
