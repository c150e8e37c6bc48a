/* Stand-in for the netCDF-Java 5 API (not served on Maven Central; edu.ucar:cdm 4.5.5 is), handing on to 4.5.5. */
package ucar.nc2.write;

/** File formats a writer can make. */
public enum NetcdfFileFormat {
    NETCDF3, NETCDF4, NETCDF4_CLASSIC
}
