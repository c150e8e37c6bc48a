/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses. */
package org.geotools.coverage.grid.io;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import org.geotools.coverage.grid.GridCoverage2D;
import org.opengis.coverage.grid.GridEnvelope;

/** Reads the coverages of a source. */
public abstract class AbstractGridCoverage2DReader {
    /** Reads the coverage; null parameters read it whole. */
    public abstract GridCoverage2D read(Object[] parameters) throws IOException;

    public abstract GridEnvelope getOriginalGridRange();

    public int getGridCoverageCount() {
        return 1;
    }

    public Set<Object> getDynamicParameters() throws IOException {
        return Collections.emptySet();
    }

    public void dispose() {
    }
}
