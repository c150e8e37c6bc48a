/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses.
 * Holds the raster of a GeoTIFF read by the JDK's TIFF reader, with the georeferencing WorldWind's
 * GeotiffReader finds in it. */
package org.geotools.coverage.grid;

import java.awt.image.Raster;

import org.opengis.coverage.PointOutsideCoverageException;

/** A grid of sample values with one or more bands, and where it lies on the earth. */
public class GridCoverage2D {
    private final Raster raster;
    private final String crs;
    private final String geometry;

    public GridCoverage2D(Raster raster, String crs, String geometry) {
        this.raster = raster;
        this.crs = crs;
        this.geometry = geometry;
    }

    /** Number of bands. */
    public int getNumSampleDimensions() {
        return raster.getNumBands();
    }

    /** Fills dest with the cell's band values, as many as dest holds. */
    public int[] evaluate(GridCoordinates2D coord, int[] dest) {
        check(coord);
        for (int b = 0; b < dest.length; b++)
            dest[b] = raster.getSample(coord.x, coord.y, b);
        return dest;
    }

    public double[] evaluate(GridCoordinates2D coord, double[] dest) {
        check(coord);
        for (int b = 0; b < dest.length; b++)
            dest[b] = raster.getSampleDouble(coord.x, coord.y, b);
        return dest;
    }

    private void check(GridCoordinates2D coord) {
        if (!raster.getBounds().contains(coord))
            throw new PointOutsideCoverageException("Outside coverage: " + coord);
    }

    public Crs getCoordinateReferenceSystem2D() {
        return () -> crs;
    }

    /** Description of the grid: size and the area it covers. */
    public Object getGridGeometry() {
        return geometry;
    }

    /** The coordinate reference system, as far as the file tells it. */
    public interface Crs {
        String toWKT();
    }
}
