// Stand-in for the unserved Android polygon library (org.gregoire.android.graphics): a polygon through its vertices, which the plug-in builds and never reads, so it keeps none.
package org.gregoire.android.graphics;

public class Polygon {
    public Polygon(int[] xPoints, int[] yPoints, int nPoints) {
    }
}
