package com.bbn.landsar.geospatial;

import java.io.Serializable;

/**
 * A horizontal velocity as east and north components.
 */
public class Velocity2d implements Serializable {

    private static final long serialVersionUID = 1L;

    /** A velocity that is not known. */
    public static final Velocity2d UNKNOWN_VALUE = new Velocity2d(Float.NaN, Float.NaN);

    private final float east;
    private final float north;

    public Velocity2d(float east, float north) {
        this.east = east;
        this.north = north;
    }

    public float getEast() {
        return east;
    }

    public float getNorth() {
        return north;
    }

    public double getMagnitude() {
        return Math.hypot(east, north);
    }

    /** Direction of travel in degrees clockwise from north, [0, 360); null if unknown. */
    public Double getHeading() {
        if (Float.isNaN(east) || Float.isNaN(north)) {
            return null;
        }
        double deg = Math.toDegrees(Math.atan2(east, north));
        return deg < 0 ? deg + 360.0 : deg;
    }

    @Override
    public String toString() {
        return "Velocity2d(east=" + east + ", north=" + north + ")";
    }
}
