/*
 * Builds a polygon from parallel x and y coordinate arrays that hold nPoints vertices, and holds
 * it behind the shared Polygon interface.
 */
package com.bbn.androidawtadapters.android;

import com.bbn.androidawtadapters.interfaces.Polygon;

public class AndroidPolygonAdapter implements Polygon {
    private final org.gregoire.android.graphics.Polygon polygon;

    public AndroidPolygonAdapter(final int[] xPoints, final int[] yPoints, final int nPoints) {
        polygon = new org.gregoire.android.graphics.Polygon(xPoints, yPoints, nPoints);
    }
}
