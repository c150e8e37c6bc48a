/*
 * Creates a polygon through the Android adapter or the AWT adapter, depending on the runtime
 * check, so callers get a Polygon without knowing the platform.
 */
package com.bbn.androidawtadapters.factory;

import com.bbn.androidawtadapters.android.AndroidPolygonAdapter;
import com.bbn.androidawtadapters.awt.AwtPolygonAdapter;
import com.bbn.androidawtadapters.interfaces.Polygon;

public class Geometry {
    public static Polygon createPolygon(final int[] xPoints, final int[] yPoints, final int nPoints) {
        if (AwtAndroidChecker.isInAndroid()) {
            return new AndroidPolygonAdapter(xPoints, yPoints, nPoints);
        } else {
            return new AwtPolygonAdapter(xPoints, yPoints, nPoints);
        }
    }
}
