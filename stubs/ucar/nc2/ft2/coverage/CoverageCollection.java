/* Stand-in for the netCDF-Java 5 API (not served on Maven Central; edu.ucar:cdm 4.5.5 is), handing on to 4.5.5. */
package ucar.nc2.ft2.coverage;

import ucar.nc2.dt.grid.GridDataset;

/** The gridded coverages of a dataset, held as a 4.5.5 GridDataset. */
public class CoverageCollection {
    private final GridDataset gridDataset;

    public CoverageCollection(GridDataset gridDataset) {
        this.gridDataset = gridDataset;
    }

    public GridDataset getGridDataset() {
        return gridDataset;
    }
}
