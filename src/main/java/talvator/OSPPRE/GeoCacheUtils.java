package talvator.OSPPRE;

import java.io.File;

/**
 * What the geospatial download reports to the land cache screen, and its check of a cache.
 */
public final class GeoCacheUtils {
    /** The land cache screen's actions (CreateLandCacheReceiver's HIDE_PROGRESS_*). */
    private static final String LAND_CACHE_SCREEN = "talvator.OSPPRE.CreateLandCacheReceiver";
    public static final String HIDE_PROGRESS_ACTION = LAND_CACHE_SCREEN + "_HIDE_PROGRESS_BAR";
    public static final String HIDE_PROGRESS_ERROR_ACTION = LAND_CACHE_SCREEN + "_HIDE_PROGRESS_BAR_ERROR";
    public static final String HIDE_PROGRESS_CANCELLED_ACTION = LAND_CACHE_SCREEN + "_HIDE_PROGRESS_BAR_CANCELLED";

    private GeoCacheUtils() {
    }

    /** A cache is a directory holding at least one file. */
    public static boolean isValidCache(File directory) { return BaseDownloadDropDown.isValidCacheDirectory(directory); }
}
