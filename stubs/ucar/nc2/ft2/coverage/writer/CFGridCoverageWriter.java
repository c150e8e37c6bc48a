/* Stand-in for the netCDF-Java 5 API (not served on Maven Central; edu.ucar:cdm 4.5.5 is), handing on to 4.5.5.
 * Writes through 4.5.5's CFGridWriter2. */
package ucar.nc2.ft2.coverage.writer;

import java.io.IOException;
import java.util.List;

import ucar.ma2.InvalidRangeException;
import ucar.nc2.NetcdfFileWriter;
import ucar.nc2.dt.grid.CFGridWriter2;
import ucar.nc2.ft2.coverage.CoverageCollection;
import ucar.nc2.ft2.coverage.SubsetParams;
import ucar.nc2.write.NetcdfFormatWriter;

/** Writes chosen grids of a coverage collection, cut to a lat/lon box, as a CF netCDF file. */
public class CFGridCoverageWriter {

    /**
     * @param maxBytes largest file allowed, 0 for no limit
     */
    public static Result write(CoverageCollection gdsOrg, List<String> gridNames, SubsetParams subset, boolean tryToAddLatLon2D,
            NetcdfFormatWriter.Builder writerb, long maxBytes) throws IOException, InvalidRangeException {
        long size = CFGridWriter2.makeSizeEstimate(gdsOrg.getGridDataset(), gridNames, subset.getLatLonBoundingBox(), null, 1, null,
                null, 1, tryToAddLatLon2D);
        if (maxBytes > 0 && size > maxBytes)
            return new Result(false, "Too large, max size = " + maxBytes);
        NetcdfFileWriter writer = writerb.createWriter();
        CFGridWriter2.writeFile(gdsOrg.getGridDataset(), gridNames, subset.getLatLonBoundingBox(), null, 1, null, null, 1,
                tryToAddLatLon2D, writer);
        return new Result(true, null);
    }

    /** Whether the file was written, and why not. */
    public static class Result {
        private final boolean wasWritten;
        private final String errorMessage;

        public Result(boolean wasWritten, String errorMessage) {
            this.wasWritten = wasWritten;
            this.errorMessage = errorMessage;
        }

        public boolean wasWritten() {
            return wasWritten;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
