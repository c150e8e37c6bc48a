// Stand-in for the map host's geographic point with its source metadata; holds the point.
package com.galdetix.coremap.maps.coords;

public class GeoPointMetaData {
    private final GeoPoint point;

    public GeoPointMetaData(GeoPoint point) {
        this.point = point;
    }

    public GeoPoint get() { return point; }

    @Override
    public String toString() { return String.valueOf(point); }
}
