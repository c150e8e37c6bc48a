package talvator.OSPPRE;

import com.bbn.roger.osppre.geospatial.GeoDownloadUtils;

/**
 * Downloads elevation and land cover for an area into an offline data cache; the core's
 * GeoDownloadUtils under the name the plug-in uses.
 */
public class GeoDataDownloader extends GeoDownloadUtils {
}
