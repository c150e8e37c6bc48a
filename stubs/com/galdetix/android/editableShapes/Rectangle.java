// Stand-in for the map host's editable rectangle: a shape through its four corners.
package com.galdetix.android.editableShapes;

import com.galdetix.android.maps.be;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

public abstract class Rectangle extends be {
    private final GeoPoint[] corners;

    protected Rectangle(String uid, GeoPoint[] corners) {
        super(uid);
        this.corners = corners;
    }

    @Override
    public GeoPoint[] getPoints() { return corners.clone(); }

    /** The mean of the four corners. */
    @Override
    public GeoPointMetaData getCenter() {
        double lat = 0, lon = 0;
        for (GeoPoint p : corners) {
            lat += p.getLatitude();
            lon += p.getLongitude();
        }
        return new GeoPointMetaData(new GeoPoint(lat / 4, lon / 4));
    }

    /** Collects the points a rectangle is made from. */
    public static class Builder {
        /** How the points make the rectangle. */
        public enum Mode {
            /** First and second point give one edge, the third the opposite edge's reach. */
            THREE_POINTS
        }

        protected GeoPoint first, second, third;

        public void setFirstPoint(GeoPointMetaData p) { first = p.get(); }
        public void setSecondPoint(GeoPointMetaData p) { second = p.get(); }
        public void setThirdPoint(GeoPointMetaData p) { third = p.get(); }

        /** The rectangle will show a marker at its center (this host draws none). */
        public void createCenterMarker() { }

        /** The four corners: first, second, third and the one that closes the parallelogram. */
        protected GeoPoint[] corners() {
            GeoPoint fourth = new GeoPoint(first.getLatitude() + third.getLatitude() - second.getLatitude(),
                    first.getLongitude() + third.getLongitude() - second.getLongitude());
            return new GeoPoint[] {first, second, third, fourth};
        }
    }
}
