/* Stand-in for the netCDF-Java 5 API (not served on Maven Central; edu.ucar:cdm 4.5.5 is), handing on to 4.5.5. */
package ucar.nc2;

import java.io.IOException;

/** Opening netCDF files, and full names of their variables. */
public class NetcdfFiles {
    public static NetcdfFile open(String location) throws IOException {
        return NetcdfFile.open(location);
    }

    public static String makeFullName(Variable v) {
        return v.getFullName();
    }
}
