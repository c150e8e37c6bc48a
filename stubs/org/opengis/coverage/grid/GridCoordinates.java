/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses. */
package org.opengis.coverage.grid;

/** A cell position in a grid, one integer per dimension. */
public interface GridCoordinates {
    int getCoordinateValue(int dimension);
}
