package com.briletec.glimpse.util.units;

/**
 * Azimuth conversions. An azimuth is in radians, 0 = north, clockwise.
 */
public class Azimuth {

    private Azimuth() {
    }

    /** From a math angle in degrees (0 = east, counter-clockwise) to an azimuth in radians. */
    public static double fromMathDeg(double mathDeg) {
        return Math.toRadians(90.0 - mathDeg);
    }
}
