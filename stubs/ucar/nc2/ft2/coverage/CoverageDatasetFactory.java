/* Stand-in for the netCDF-Java 5 API (not served on Maven Central; edu.ucar:cdm 4.5.5 is), handing on to 4.5.5. */
package ucar.nc2.ft2.coverage;

import java.io.IOException;

import ucar.nc2.dt.grid.GridDataset;
import ucar.nc2.util.Optional;

/** Opens a dataset as coverages. */
public class CoverageDatasetFactory {
    public static Optional<FeatureDatasetCoverage> openCoverageDataset(String location) throws IOException {
        GridDataset gds = GridDataset.open(location);
        if (gds.getGrids().isEmpty()) {
            gds.close();
            return Optional.empty("No grids in " + location);
        }
        return Optional.of(new FeatureDatasetCoverage(gds));
    }
}
