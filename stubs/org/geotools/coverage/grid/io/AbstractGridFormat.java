/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses. */
package org.geotools.coverage.grid.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.geotools.gce.geotiff.GeoTiffReader;

/** A raster file format and its reader (only GeoTIFF here). */
public class AbstractGridFormat {
    public AbstractGridCoverage2DReader getReader(Object source) {
        try {
            return new GeoTiffReader((File) source);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Object getReadParameters() {
        return "GeoTIFF, whole coverage";
    }
}
