/*
 * Passes its two arguments straight to Globe.getMapResolution and returns that result.
 */
package com.galdetix.android.landsar.utils;

import com.galdetix.map.Globe;

public class GlobeWrapper {
    public static double getMapResolution(double dpi, double drawHorizontal) {
        return Globe.getMapResolution(dpi, drawHorizontal);
    }
}
