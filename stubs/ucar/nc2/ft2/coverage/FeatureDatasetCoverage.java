/* Stand-in for the netCDF-Java 5 API (not served on Maven Central; edu.ucar:cdm 4.5.5 is), handing on to 4.5.5. */
package ucar.nc2.ft2.coverage;

import java.io.Closeable;
import java.io.IOException;

import ucar.nc2.constants.FeatureType;
import ucar.nc2.dt.grid.GridDataset;

/** A dataset opened as coverages; only grids are found. */
public class FeatureDatasetCoverage implements Closeable {
    private final GridDataset gridDataset;

    public FeatureDatasetCoverage(GridDataset gridDataset) {
        this.gridDataset = gridDataset;
    }

    /** The grid coverages, or null for any other feature type. */
    public CoverageCollection findCoverageDataset(FeatureType type) {
        return type == FeatureType.GRID ? new CoverageCollection(gridDataset) : null;
    }

    @Override
    public void close() throws IOException {
        gridDataset.close();
    }
}
