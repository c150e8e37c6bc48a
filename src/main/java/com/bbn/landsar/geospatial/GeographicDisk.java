package com.bbn.landsar.geospatial;

import java.util.ArrayList;
import java.util.List;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A disk of a radius in metres about a centre.
 */
public class GeographicDisk extends GeographicGeometry {

    private static final long serialVersionUID = 1L;

    private static final int NUM_POINTS = 36;

    private final LatLonGeo center;
    @JsonProperty
    private final double radiusMeters;

    /** Also how a search's takeoff and landing zones come back from JSON. */
    @JsonCreator
    public GeographicDisk(@JsonProperty("center") LatLonGeo center, @JsonProperty("radiusMeters") double radiusMeters) {
        this.center = center;
        this.radiusMeters = radiusMeters;
    }

    public LatLonGeo getCenter() {
        return center;
    }

    /** Points on the circle, clockwise from north, without a closing point; a new list each call. */
    @JsonIgnore
    public List<LatLonGeo> getApproximatingPolygon() {
        List<LatLonGeo> pts = new ArrayList<>();
        for (int i = 0; i < NUM_POINTS; i++) {
            pts.add(center.displacedBy(radiusMeters, i * 2 * Math.PI / NUM_POINTS));
        }
        return pts;
    }
}
