/*
 * Stores a list of positions tagged as a closed polygon or an open polyline, so that it can be
 * drawn.
 */
package com.bbn.landsar.geospatial;

import java.util.List;

import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * A polygon or a polyline through the given points.
 */
public class GeographicPolyPoints extends GeographicGeometry {

    private static final long serialVersionUID = 1L;

    public enum Type {
        Polygon, Polyline
    }

    private final Type type;
    private final List<LatLonGeo> pts;

    public GeographicPolyPoints(Type type, List<LatLonGeo> pts) {
        this.type = type;
        // Keeps the caller's list reference, so later changes to that list show through getPts.
        this.pts = pts;
    }

    public Type getType() {
        return type;
    }

    public List<LatLonGeo> getPts() {
        return pts;
    }
}
