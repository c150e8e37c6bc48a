/* Stand-in for the netCDF-Java 5 API (not served on Maven Central; edu.ucar:cdm 4.5.5 is), handing on to 4.5.5. */
package ucar.nc2;

/** Full names of netCDF variables. */
public class NetcdfFiles {
    public static String makeFullName(Variable v) {
        return v.getFullName();
    }
}
