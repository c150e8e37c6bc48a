/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses. */
package org.geotools.coverage.grid.io;

/** Finds the format of a raster source (only GeoTIFF here). */
public class GridFormatFinder {
    public static AbstractGridFormat findFormat(Object source) {
        return new AbstractGridFormat();
    }
}
