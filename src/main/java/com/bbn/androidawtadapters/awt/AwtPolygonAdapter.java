/*
 * Wraps a java.awt.Polygon built from the first nPoints entries of the x and y coordinate arrays.
 */
package com.bbn.androidawtadapters.awt;

import com.bbn.androidawtadapters.interfaces.Polygon;

/**
 * A polygon on the desktop.
 */
public class AwtPolygonAdapter implements Polygon {
    private final java.awt.Polygon polygon;

    public AwtPolygonAdapter(final int[] xPoints, final int[] yPoints, final int nPoints) {
        polygon = new java.awt.Polygon(xPoints, yPoints, nPoints);
    }
}
