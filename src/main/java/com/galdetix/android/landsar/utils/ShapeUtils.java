package com.galdetix.android.landsar.utils;

import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.galdetix.coremap.maps.coords.GeoPoint;

/**
 * Conversions between map shapes and core geometry.
 */
public final class ShapeUtils {
    private ShapeUtils() {
    }

    /** The box with the two points as opposite corners; null when either point is missing. */
    public static BoundingBox createBoundingBoxFromTwoPoints(GeoPoint a, GeoPoint b) {
        if (a == null || b == null) return null;
        return new BoundingBox(Math.max(a.getLatitude(), b.getLatitude()), Math.min(a.getLatitude(), b.getLatitude()),
                Math.max(a.getLongitude(), b.getLongitude()), Math.min(a.getLongitude(), b.getLongitude()));
    }

    /** The map point as a core latitude/longitude, keeping its altitude. */
    public static LatLonGeo convertGeoPointToLatLonGeo(GeoPoint point) {
        return LatLonGeo.fromDeg(point.getLatitude(), point.getLongitude(), point.getAltitude());
    }
}
