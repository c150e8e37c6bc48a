// Stand-in for the map host's drawn circle: a center and a radius in meters, with its ring of points.
package com.galdetix.android.drawing.mapItems;

import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.be;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

public class DrawingCircle extends be {
    private static final int RING_POINTS = 36;
    private static final double EARTH_RADIUS_M = 6371008.8;

    private GeoPointMetaData center;
    private double radius;

    public DrawingCircle(MapView mapView) {
        super(null);
    }

    public void setCenterPoint(GeoPointMetaData center) { this.center = center; }

    /** Null until a center is set. */
    @Override
    public GeoPointMetaData getCenter() { return center; }

    public GeoPoint getCenterPoint() { return center == null ? null : center.get(); }

    /** Radius in meters. */
    public void setRadius(double radius) { this.radius = radius; }

    public double getRadius() { return radius; }

    /** The stroke colour, which the center marker's icon shows too. */
    public void setColor(int color) { setStrokeColor(color); }

    public int getIconColor() { return getStrokeColor(); }

    /** This host draws no center point. */
    public void setCenterPointVisible(boolean visible) { }

    /** Points of the ring, every 10 degrees of bearing from north. */
    @Override
    public GeoPoint[] getPoints() {
        GeoPoint c = center.get();
        GeoPoint[] ring = new GeoPoint[RING_POINTS];
        double lat1 = Math.toRadians(c.getLatitude()), lon1 = Math.toRadians(c.getLongitude());
        double d = radius / EARTH_RADIUS_M;
        for (int i = 0; i < RING_POINTS; i++) {
            double brg = Math.toRadians(i * 360.0 / RING_POINTS);
            double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(brg));
            double lon2 = lon1 + Math.atan2(Math.sin(brg) * Math.sin(d) * Math.cos(lat1),
                    Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
            ring[i] = new GeoPoint(Math.toDegrees(lat2), Math.toDegrees(lon2));
        }
        return ring;
    }

    /** The outermost ring as a polygon through the ring points. */
    public c getOutermostRing() {
        c ring = new c(null, null, getUID() + ".ring");
        ring.setPoints(getPoints());
        return ring;
    }
}
