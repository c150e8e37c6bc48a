package com.briletec.glimpse.util.geo.util;

/**
 * A displacement given as a distance in metres and an azimuth in radians, clockwise from north.
 */
public class DistanceAzimuth {

    private final double distance;
    private final double azimuth;

    public DistanceAzimuth(double distance, double azimuth) {
        this.distance = distance;
        this.azimuth = azimuth;
    }

    /** From east and north offsets in metres (negative north is southward). */
    public static DistanceAzimuth fromEastNorth(double east, double north) {
        return new DistanceAzimuth(Math.hypot(east, north), Math.atan2(east, north));
    }

    public double getDistance() {
        return distance;
    }

    public double getAzimuth() {
        return azimuth;
    }
}
