/* Stand-in for the netCDF-Java 5 API (not served on Maven Central; edu.ucar:cdm 4.5.5 is), handing on to 4.5.5.
 * 4.5.5 writes netCDF-4 only through the native netCDF-C library, which is not here, so every
 * format is written as netCDF-3 (the readers open both). */
package ucar.nc2.write;

import java.io.IOException;

import ucar.nc2.NetcdfFileWriter;

/** Writes a new netCDF file. */
public class NetcdfFormatWriter {
    public static Builder builder() {
        return new Builder();
    }

    /** Where and how to write. */
    public static class Builder {
        private String location;
        private boolean isNewFile = true;

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        /** Every format is written as netCDF-3 here. */
        public Builder setFormat(NetcdfFileFormat format) {
            return this;
        }

        public Builder setNewFile(boolean isNewFile) {
            this.isNewFile = isNewFile;
            return this;
        }

        /** A 4.5.5 writer for a new netCDF-3 file at the location. */
        public NetcdfFileWriter createWriter() throws IOException {
            return isNewFile ? NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, location)
                    : NetcdfFileWriter.openExisting(location);
        }
    }
}
