/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses. */
package org.opengis.coverage.grid;

/** The cells of a grid: its highest corner, inclusive. */
public interface GridEnvelope {
    GridCoordinates getHigh();
}
