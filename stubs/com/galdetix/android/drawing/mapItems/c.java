// Stand-in for the map host's drawn polygon (obfuscated name): a shape through its vertices.
package com.galdetix.android.drawing.mapItems;

import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ak;
import com.galdetix.android.maps.be;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

public class c extends be {
    private GeoPoint[] points = new GeoPoint[0];

    /** A polygon meant for the group; it joins the group when added to it. */
    public c(MapView mapView, ak group, String uid) {
        super(uid);
    }

    public void setPoints(GeoPoint[] points) { this.points = points.clone(); }

    @Override
    public GeoPoint[] getPoints() { return points.clone(); }

    /** The mean of the vertices, or null when there are none. */
    @Override
    public GeoPointMetaData getCenter() {
        if (points.length == 0) return null;
        double lat = 0, lon = 0;
        for (GeoPoint p : points) {
            lat += p.getLatitude();
            lon += p.getLongitude();
        }
        return new GeoPointMetaData(new GeoPoint(lat / points.length, lon / points.length));
    }
}
