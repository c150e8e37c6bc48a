// Stand-in for the unserved Android polygon library (org.gregoire.android.graphics): a polygon through its vertices.
package org.gregoire.android.graphics;

public class Polygon {
    private final int[] xPoints;
    private final int[] yPoints;

    public Polygon(int[] xPoints, int[] yPoints, int nPoints) {
        this.xPoints = java.util.Arrays.copyOf(xPoints, nPoints);
        this.yPoints = java.util.Arrays.copyOf(yPoints, nPoints);
    }
}
