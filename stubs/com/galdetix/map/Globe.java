// Stand-in for the map host's globe math: resolution for a map scale.
package com.galdetix.map;

public final class Globe {
    private static final double METERS_PER_INCH = 0.0254;

    private Globe() {}

    /** Meters per pixel shown at the given map scale (1:1/scale) on a display of the given dpi. */
    public static double getMapResolution(double dpi, double scale) {
        return METERS_PER_INCH / dpi / scale;
    }
}
