// Stand-in for the map host's editable rectangle: a shape through its four corners.
package com.galdetix.android.editableShapes;

import com.galdetix.android.maps.be;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

public abstract class Rectangle extends be {
    private final GeoPoint[] corners;
    private final boolean centerMarker;

    protected Rectangle(String uid, GeoPoint[] corners, boolean centerMarker) {
        super(uid);
        this.corners = corners;
        this.centerMarker = centerMarker;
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

    public boolean hasCenterMarker() { return centerMarker; }

    /** Collects the points a rectangle is made from. */
    public static class Builder {
        /** How the points make the rectangle. */
        public enum Mode {
            /** First and second point give one edge, the third the opposite edge's reach. */
            THREE_POINTS
        }

        protected final Mode mode;
        protected GeoPoint first, second, third;
        protected boolean centerMarker;

        protected Builder(Mode mode) { this.mode = mode; }

        public void setFirstPoint(GeoPointMetaData p) { first = p.get(); }
        public void setSecondPoint(GeoPointMetaData p) { second = p.get(); }
        public void setThirdPoint(GeoPointMetaData p) { third = p.get(); }

        /** The rectangle will show a marker at its center. */
        public void createCenterMarker() { centerMarker = true; }

        /** The four corners: first, second, third and the one that closes the parallelogram. */
        protected GeoPoint[] corners() {
            GeoPoint fourth = new GeoPoint(first.getLatitude() + third.getLatitude() - second.getLatitude(),
                    first.getLongitude() + third.getLongitude() - second.getLongitude());
            return new GeoPoint[] {first, second, third, fourth};
        }
    }
}
