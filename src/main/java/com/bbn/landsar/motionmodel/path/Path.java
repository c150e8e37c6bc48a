/*
 * Holds an ordered list of points exactly as passed in, without copying, for both Java
 * serialization and Jackson through the points property. getEndPoint returns the last point and
 * throws on an empty list.
 */
package com.bbn.landsar.motionmodel.path;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A route as its points in order. */
public class Path implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<LatLonGeo> points;

	@JsonCreator
	public Path(@JsonProperty("points") List<LatLonGeo> points) {
		this.points = points;
	}

	public List<LatLonGeo> getPoints() {
		return points;
	}

	@JsonIgnore
	public LatLonGeo getEndPoint() {
		return points.get(points.size() - 1);
	}
}
