/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses. */
package org.geotools.coverage.grid;

import org.opengis.coverage.grid.GridCoordinates;

/** A cell position (x = column, y = row) in a two-dimensional grid. */
public class GridCoordinates2D extends java.awt.Point implements GridCoordinates {
    public GridCoordinates2D(int x, int y) {
        super(x, y);
    }

    @Override
    public int getCoordinateValue(int dimension) {
        return dimension == 0 ? x : y;
    }
}
