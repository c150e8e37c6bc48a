package com.briletec.glimpse.util.geo;

import java.io.Serializable;
import java.util.Locale;

import com.briletec.glimpse.util.geo.util.DistanceAzimuth;

/**
 * Immutable geographic position: latitude and longitude in degrees, altitude in metres.
 * Distances are in metres on a spherical earth; azimuths are in radians, clockwise from north.
 */
public class LatLonGeo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Mean earth radius in metres. */
    public static final double EARTH_RADIUS_M = 6371008.8;

    private final double latDeg;
    private final double lonDeg;
    private final double altitude;

    public LatLonGeo(double latDeg, double lonDeg) {
        this(latDeg, lonDeg, 0.0);
    }

    public LatLonGeo(double latDeg, double lonDeg, double altitude) {
        this.latDeg = latDeg;
        this.lonDeg = lonDeg;
        this.altitude = altitude;
    }

    public static LatLonGeo fromDeg(double latDeg, double lonDeg) {
        return new LatLonGeo(latDeg, lonDeg);
    }

    public static LatLonGeo fromDeg(double latDeg, double lonDeg, double altitude) {
        return new LatLonGeo(latDeg, lonDeg, altitude);
    }

    /** Used by Jackson (see MixInForLatLonGeo): JSON carries radians. */
    public static LatLonGeo fromRad(double latRad, double lonRad, double altitude) {
        return new LatLonGeo(Math.toDegrees(latRad), Math.toDegrees(lonRad), altitude);
    }

    public double getLatDeg() {
        return latDeg;
    }

    public double getLonDeg() {
        return lonDeg;
    }

    public double getLatRad() {
        return Math.toRadians(latDeg);
    }

    public double getLonRad() {
        return Math.toRadians(lonDeg);
    }

    public double getAltitude() {
        return altitude;
    }

    /** Great-circle distance in metres (haversine). */
    public double getDistanceTo(LatLonGeo other) {
        double lat1 = getLatRad(), lat2 = other.getLatRad();
        double sLat = Math.sin((lat2 - lat1) / 2);
        double sLon = Math.sin((other.getLonRad() - getLonRad()) / 2);
        double a = sLat * sLat + Math.cos(lat1) * Math.cos(lat2) * sLon * sLon;
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** Initial azimuth from this point towards other, radians in [0, 2pi), clockwise from north. */
    public double getAzimuthTo(LatLonGeo other) {
        double lat1 = getLatRad(), lat2 = other.getLatRad();
        double dLon = other.getLonRad() - getLonRad();
        double az = Math.atan2(Math.sin(dLon) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon));
        return az < 0 ? az + 2 * Math.PI : az;
    }

    /** Azimuth of this point as seen from other. */
    public double getAzimuthFrom(LatLonGeo other) {
        return other.getAzimuthTo(this);
    }

    /** The point distance metres away along the great circle leaving at azimuth (radians from north). */
    public LatLonGeo displacedBy(double distance, double azimuth) {
        double d = distance / EARTH_RADIUS_M;
        double lat1 = getLatRad();
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(azimuth));
        double lon2 = getLonRad() + Math.atan2(Math.sin(azimuth) * Math.sin(d) * Math.cos(lat1),
                Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
        double lonDeg2 = Math.toDegrees(lon2);
        lonDeg2 = ((lonDeg2 + 540.0) % 360.0) - 180.0;
        return new LatLonGeo(Math.toDegrees(lat2), lonDeg2, altitude);
    }

    public LatLonGeo displacedBy(DistanceAzimuth distanceAzimuth) {
        return displacedBy(distanceAzimuth.getDistance(), distanceAzimuth.getAzimuth());
    }

    /** Latitude and longitude in degrees, each formatted with fmt (e.g. "%f"). */
    public String formatDeg(String fmt) {
        return String.format(Locale.ROOT, fmt, latDeg) + ", " + String.format(Locale.ROOT, fmt, lonDeg);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLonGeo)) return false;
        LatLonGeo p = (LatLonGeo) o;
        return Double.compare(latDeg, p.latDeg) == 0 && Double.compare(lonDeg, p.lonDeg) == 0
                && Double.compare(altitude, p.altitude) == 0;
    }

    @Override
    public int hashCode() {
        int h = Double.hashCode(latDeg);
        h = 31 * h + Double.hashCode(lonDeg);
        return 31 * h + Double.hashCode(altitude);
    }

    @Override
    public String toString() {
        return "LatLonGeo(" + latDeg + ", " + lonDeg + ", " + altitude + ")";
    }
}
