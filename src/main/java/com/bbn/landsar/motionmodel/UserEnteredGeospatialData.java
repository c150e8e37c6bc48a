package com.bbn.landsar.motionmodel;

import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.Collections;
import java.util.List;

/** The map inputs the user entered for a lost person instance; a null list is read as empty. */
public class UserEnteredGeospatialData {

	/** The kinds of map input a plugin can ask for (GeospatialInputDescriptions). */
	public enum GeospatialDataType {
		EXCLUSION_ZONE, POLYGON_EXCLUSIONS, GOAL_POINTS
	}

	private final List<ExclusionZone> exclusionZones;
	private final List<PolygonalExclusionZone> polygonalExclusionZones;
	private final List<LatLonGeo> goalPoints;
	private final List<GeographicGeometry> otherGeometries;

	public UserEnteredGeospatialData(List<ExclusionZone> exclusionZones,
			List<PolygonalExclusionZone> polygonalExclusionZones, List<LatLonGeo> goalPoints,
			List<GeographicGeometry> otherGeometries) {
		this.exclusionZones = orEmpty(exclusionZones);
		this.polygonalExclusionZones = orEmpty(polygonalExclusionZones);
		this.goalPoints = orEmpty(goalPoints);
		this.otherGeometries = orEmpty(otherGeometries);
	}

	private static <T> List<T> orEmpty(List<T> list) {
		return list == null ? Collections.<T>emptyList() : list;
	}

	public List<ExclusionZone> getExclusionZones() {
		return exclusionZones;
	}

	public List<PolygonalExclusionZone> getPolygonalExclusionZones() {
		return polygonalExclusionZones;
	}

	/** Goal (rendezvous) points. */
	public List<LatLonGeo> getGoalPoints() {
		return goalPoints;
	}

	/** Any other geometry the user drew for the model. */
	public List<GeographicGeometry> getOtherGeometries() {
		return otherGeometries;
	}
}
