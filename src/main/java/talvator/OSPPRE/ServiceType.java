package talvator.OSPPRE;

/**
 * The services of a THREDDS server a dataset may be reached through.
 */
public enum ServiceType {
    /** The NetCDF subset service, which cuts a dataset to a box and time span. */
    NetcdfSubset
}
