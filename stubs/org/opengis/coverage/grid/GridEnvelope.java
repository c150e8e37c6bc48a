/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses. */
package org.opengis.coverage.grid;

/** The cells of a grid: lowest and highest corners, both inclusive. */
public interface GridEnvelope {
    GridCoordinates getLow();

    GridCoordinates getHigh();
}
