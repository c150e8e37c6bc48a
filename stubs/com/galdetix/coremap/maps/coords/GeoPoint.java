// Stand-in for the map host's geographic point (latitude and longitude in degrees, altitude in meters).
package com.galdetix.coremap.maps.coords;

public class GeoPoint {
    private static final double EARTH_RADIUS_M = 6371008.8;

    private final double latitude;
    private final double longitude;
    private final double altitude;

    public GeoPoint(double latitude, double longitude) {
        this(latitude, longitude, Double.NaN);
    }

    public GeoPoint(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    /** NaN when the point has no altitude. */
    public double getAltitude() { return altitude; }

    /** Great-circle distance in meters on a spherical earth. */
    public double distanceTo(GeoPoint other) {
        double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(other.latitude);
        double dLat = lat2 - lat1, dLon = Math.toRadians(other.longitude - longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    @Override
    public String toString() {
        return latitude + ", " + longitude;
    }
}
