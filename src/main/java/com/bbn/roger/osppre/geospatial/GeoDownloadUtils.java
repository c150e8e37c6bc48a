/*
 * Builds an offline elevation and landcover cache for a bounding box from fixed sources: an ArcGIS
 * image service for elevation and a map-server layer for landcover. Both URLs can be overridden
 * through system properties that are read when the class loads. createLandDataCacheForSpecificArea
 * takes its AreaDataManager from the OsppreConfiguration singleton, so that instance must be ready
 * before the call. It then hands the box edges, the progress callback and the cancel flag to
 * OfflineDataCache.
 */
package com.bbn.roger.osppre.geospatial;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.briletec.osppre.graphics.AbstractLandcoverDownloader;
import com.briletec.osppre.graphics.ArcGISDownloader;
import com.briletec.osppre.graphics.CurrentDownloaderCallback;
import com.briletec.osppre.graphics.NLCDBLandcoverDownloader;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.ElevationDataUnavailableException;
import com.briletec.osppre.groundMovement.OfflineDataCache;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Utils for downloading L48 data
 */
public class GeoDownloadUtils {

    /**
     * The property is read once, when the class is initialized; changing it afterwards leaves this
     * constant unchanged.
     */
    public static final String US_ELEVATION_URL =
            System.getProperty("osppre.elevation.url", "https://elevation.nationalmap.gov/arcgis/rest/services/3DEPElevation/ImageServer/");
    public static final String US_LANDCOVER_GEOSERVER_URL = System.getProperty("osppre.landcover.url", "https://dmsdata.cr.usgs.gov/geoserver/");
    public static final String US_LANDCOVER_LAYERNAME = "mrlc_Land-Cover_conus_year_data:Land-Cover_conus_year_data";

    /**
     * Creates a landcover and elevation data cache in the provided folder.
     */
    public static void createLandDataCacheForSpecificArea(final File cacheFolder, final BoundingBox areaBoundingBox,
            final CurrentDownloaderCallback progressCallback, final AtomicBoolean cancelledFlag)
            throws URISyntaxException, IOException, AbstractLandCoverData.LandcoverException, ElevationDataUnavailableException, InsufficientConfigurationException {

        GeoConfig.getGeoConfigForBoundingBox(areaBoundingBox); // TODO: Use this to fill in the params?

        // The same manager is shared by the cache and both downloaders.
        final AreaDataManager manager = OsppreConfiguration.getInstance().getAreaDataManager();
        final OfflineDataCache cache = new OfflineDataCache(manager);

        final ArcGISDownloader elevationDownloader = new ArcGISDownloader(US_ELEVATION_URL, manager);
        final AbstractLandcoverDownloader landcoverDownloader = new NLCDBLandcoverDownloader(
                manager, true, US_LANDCOVER_GEOSERVER_URL, US_LANDCOVER_LAYERNAME, null);

        // South/north map to min/max latitude and west/east to min/max longitude. The landcover
        // type is taken from the downloader itself, so the type and the source stay in agreement.
        cache.createDataCache(areaBoundingBox.getSouthLatDeg(), areaBoundingBox.getNorthLatDeg(), areaBoundingBox.getWestLonDeg(),
                areaBoundingBox.getEastLonDeg(), cacheFolder, landcoverDownloader.getLandcoverType(), landcoverDownloader,
                elevationDownloader, true, null, progressCallback, cancelledFlag);
    }

}
