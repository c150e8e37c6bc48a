/* Stand-in for the netCDF-Java 5 API (not served on Maven Central; edu.ucar:cdm 4.5.5 is), handing on to 4.5.5. */
package ucar.nc2.dataset;

import java.io.IOException;

/** Opening enhanced netCDF datasets. */
public class NetcdfDatasets {
    public static NetcdfDataset openDataset(String location) throws IOException {
        return NetcdfDataset.openDataset(location);
    }
}
