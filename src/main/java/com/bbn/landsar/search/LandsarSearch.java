package com.bbn.landsar.search;

import com.bbn.landsar.geospatial.GeographicGeometry;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;
import java.util.UUID;

/** A search, planned or done, as motion models and the instance state see it. */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface LandsarSearch {

	UUID getSearchId();

	/** Time of the search, ms since the epoch. */
	long getTime();

	/** Duration in hours; null or NaN when not known. */
	Double getDuration();

	boolean isCompleted();

	@JsonIgnore
	List<GeographicGeometry> getGeographicGeometry();

	/** Probability that the search detects a person who is at point during it. */
	double getPointPd(LatLonGeo point);
}
