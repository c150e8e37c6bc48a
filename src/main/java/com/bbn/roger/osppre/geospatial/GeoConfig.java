/*
 * Defines shared maps of settings, each describing one way to get elevation and landcover data: a
 * map server, an image service plus map server, plain online mode, or a local cache directory. The
 * static initializer fills every map once, when the class loads. getConfigsForAllGeoModes hands
 * out copies of a fixed subset of the maps. getGeoConfigForBoundingBox returns an ordered array of
 * the shared maps themselves, chosen by whether CONUS contains the area. main copies one map,
 * checks the command-line bounds, configures and initializes an OsppreConfiguration from it, and
 * writes an offline cache for the area.
 */
package com.bbn.roger.osppre.geospatial;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.ElevationDataUnavailableException;
import com.briletec.osppre.groundMovement.OfflineDataCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class defining geodata configurations
 */
public class GeoConfig {

    /**
     * Holds only a "geodata mode" entry; it is the last element of both arrays that
     * getGeoConfigForBoundingBox returns.
     */
    public static final Map<String, Object> CONFIG_INTERNET = new HashMap<>();
    public static final Map<String, Object> CONFIG_AWS_GEOSERVER = new HashMap<>(); // CHECKSTYLE:IGNORE-LINE VisibilityModifierCheck
    public static final Map<String, Object> CONFIG_BBN_GEOSERVER_US = new HashMap<>(); // CHECKSTYLE:IGNORE-LINE VisibilityModifierCheck
    public static final Map<String, Object> CONFIG_BBN_GEOSERVER_OCONUS = new HashMap<>(); // CHECKSTYLE:IGNORE-LINE VisibilityModifierCheck
    public static final Map<String, Object> CONFIG_EPCSAR_GEOSERVER = new HashMap<>(); // CHECKSTYLE:IGNORE-LINE VisibilityModifierCheck
    public static final Map<String, Object> CONFIG_ALASKA = new HashMap<>(); // CHECKSTYLE:IGNORE-LINE VisibilityModifierCheck
    public static final Map<String, Object> CONFIG_GEOSERVER_LANDCOVER_ARCGIS_ELEVATION = new HashMap<>();// CHECKSTYLE:IGNORE-LINE VisibilityModifierCheck
    public static final Map<String, Object> CONFIG_HAWAII = new HashMap<>();// CHECKSTYLE:IGNORE-LINE VisibilityModifierCheck
    public static final Map<String, Object> CONFIG_DISK = new HashMap<>();// CHECKSTYLE:IGNORE-LINE VisibilityModifierCheck
    public static final Map<String, Object> CONFIG_DISK_NO_RIVER = new HashMap<>();// CHECKSTYLE:IGNORE-LINE VisibilityModifierCheck

    /**
     * Same disk mode as CONFIG_DISK, pointed at a different cache directory.
     */
    public static final Map<String, Object> CONFIG_DISK_TESTCACHE2 = new HashMap<>();// CHECKSTYLE:IGNORE-LINE VisibilityModifierCheck

    //Used for determining which data source to use for a given area
    public static final BoundingBox CONUS = new BoundingBox(49.382808, 24.521208, -66.945392, -124.736342);

    /**
     * Center of the area covered by the testcache1 directory; the min/max values below bound that
     * same area, e.g. latitude 41.76 to 43.0.
     */
    public static final Double TESTCACHE_1_CENTER_LAT = 42.380000;
    public static final Double TESTCACHE_1_CENTER_LON = -71.550000;

    public static final Double TESTCACHE_1_MIN_LAT = 41.760000;
    public static final Double TESTCACHE_1_MIN_LON = -73.100000;
    public static final Double TESTCACHE_1_MAX_LAT = 43.000000;
    public static final Double TESTCACHE_1_MAX_LON = -70.000000;

    /**
     * Accepted values for main's optional sixth argument; main also uses this order to build its
     * error text.
     */
    private static final List<String> SIMPLE_GEOCONFIG_NAMES = Arrays.asList("US", "AK", "HI", "OCONUS");

    static {
        CONFIG_AWS_GEOSERVER.put("geodata mode", "geoserver");
        // System.getProperty is read once, at class load, so setting -Dosppre.geoserver.url later
        // has no effect; the same property feeds several maps here but not
        // CONFIG_EPCSAR_GEOSERVER.
        CONFIG_AWS_GEOSERVER.put("geoserver url", System.getProperty("osppre.geoserver.url", "http://203.0.113.10:8080/geoserver/"));
        CONFIG_AWS_GEOSERVER.put("elevation layer", "dted:us_dted");
        CONFIG_AWS_GEOSERVER.put("landcover layer", "nlcd_2019:nlcd_2019_land_cover_l48_20210604");
        CONFIG_AWS_GEOSERVER.put("landcover load format", "geotiff");

        CONFIG_BBN_GEOSERVER_US.put("geodata mode", "geoserver");
        CONFIG_BBN_GEOSERVER_US.put("geoserver url", System.getProperty("osppre.geoserver.url", "https://geodata.example/geoserver/"));
        CONFIG_BBN_GEOSERVER_US.put("elevation layer", "us_dted:us_dted");
        CONFIG_BBN_GEOSERVER_US.put("landcover layer", "nlcd_2019:nlcd_2019_land_cover_l48_20210604");
        CONFIG_BBN_GEOSERVER_US.put("landcover load format", "geotiff");
        // The certificate path is relative, so it resolves against the process working directory.
        CONFIG_BBN_GEOSERVER_US.put("geoserver ca certificate path", "src/test/resources/Example-Global-DeviceCA-G2.cer");
        CONFIG_BBN_GEOSERVER_US.put("geoserver layers credentials", "<username>:<password>");

        CONFIG_BBN_GEOSERVER_OCONUS.put("geodata mode", "geoserver");
        CONFIG_BBN_GEOSERVER_OCONUS.put("geoserver url", System.getProperty("osppre.geoserver.url", "https://geodata.example/geoserver/"));
        CONFIG_BBN_GEOSERVER_OCONUS.put("elevation layer", "vietnam-elevation:vietnam_elevation_data");
        // Only this map and CONFIG_HAWAII set "landcover type", alongside "png" as the landcover
        // load format.
        CONFIG_BBN_GEOSERVER_OCONUS.put("landcover type", "VISNAV");
        CONFIG_BBN_GEOSERVER_OCONUS.put("landcover layer", "vietnam-landcover:Vietnam");
        CONFIG_BBN_GEOSERVER_OCONUS.put("landcover load format", "png");
        CONFIG_BBN_GEOSERVER_OCONUS.put("landcover params", "src/test/resources/VISNAV_default_landcover.txt");
        CONFIG_BBN_GEOSERVER_OCONUS.put("geoserver ca certificate path", "src/test/resources/Example-Global-DeviceCA-G2.cer");
        CONFIG_BBN_GEOSERVER_OCONUS.put("geoserver layers credentials", "<username>:<password>");

        CONFIG_EPCSAR_GEOSERVER.put("geodata mode", "geoserver");
        CONFIG_EPCSAR_GEOSERVER.put("geoserver url", "http://geodata-partner.example:8080/geoserver/");
        CONFIG_EPCSAR_GEOSERVER.put("elevation layer", "dted:us_dted");
        CONFIG_EPCSAR_GEOSERVER.put("landcover layer", "nlcd2016:NLCD_2016_Land_Cover_L48_20190424");
        CONFIG_EPCSAR_GEOSERVER.put("landcover load format", "geotiff");

        // This map sets no "elevation layer" entry, unlike the other geoserver-based maps.
        CONFIG_ALASKA.put("geodata mode", "arcgis and geoserver");
        CONFIG_ALASKA.put("geoserver url", System.getProperty("osppre.geoserver.url", "http://203.0.113.10:8080/geoserver/"));
        CONFIG_ALASKA.put("landcover layer", "AK:NLCD_2016_Land_Cover_AK_20200213");

        CONFIG_GEOSERVER_LANDCOVER_ARCGIS_ELEVATION.put("geodata mode", "arcgis and geoserver");
        CONFIG_GEOSERVER_LANDCOVER_ARCGIS_ELEVATION.put("geoserver url", System.getProperty("osppre.geoserver.url", "http://203.0.113.10:8080/geoserver/"));
        CONFIG_GEOSERVER_LANDCOVER_ARCGIS_ELEVATION.put("elevation layer", "dted:us_dted");
        CONFIG_GEOSERVER_LANDCOVER_ARCGIS_ELEVATION.put("landcover layer", "nlcd:NLCD_2016_Land_Cover_L48_20190424");
        CONFIG_GEOSERVER_LANDCOVER_ARCGIS_ELEVATION.put("landcover load format", "geotiff");
        CONFIG_GEOSERVER_LANDCOVER_ARCGIS_ELEVATION.put("arc_gis image url", "https://elevation.nationalmap.gov/arcgis/rest/services/3DEPElevation/ImageServer/");

        CONFIG_HAWAII.put("geodata mode", "geoserver");
        CONFIG_HAWAII.put("geoserver url", System.getProperty("osppre.geoserver.url", "http://203.0.113.10:8080/geoserver/"));
        CONFIG_HAWAII.put("elevation layer", "hawaii-dted:ULIMDIS_DTED2_30m_dtm_ns_20240317_1752_1");
        CONFIG_HAWAII.put("landcover layer", "hawaii:worldcover");
        CONFIG_HAWAII.put("landcover type", "Worldcover");
        CONFIG_HAWAII.put("landcover load format", "png");

        CONFIG_INTERNET.put("geodata mode", "internet");
        CONFIG_DISK.put("geodata mode", "disk");
        // The cache directory is relative to the working directory, like the other disk paths
        // below.
        CONFIG_DISK.put("geo cache directory", "src/test/resources/input/testcache1");

        CONFIG_DISK_NO_RIVER.put("geodata mode", "disk");
        CONFIG_DISK_NO_RIVER.put("geo cache directory", "src/test/resources/input/testcache1_no_river");

        CONFIG_DISK_TESTCACHE2.put("geodata mode", "disk");
        CONFIG_DISK_TESTCACHE2.put("geo cache directory", "src/test/resources/input/testcache2");
    }

    /**
     * Returns one copy of every geodata mode configuration.
     */
    public static List<Map<String, Object>> getConfigsForAllGeoModes() {
        // Each entry is a new HashMap built from a constant, so callers can edit their copy
        // without changing the shared maps. The values shown are Strings, so sharing them between
        // copies is harmless. CONFIG_HAWAII, the no-river and testcache2 disk maps, and the
        // combined image-service map are not part of this list.
        List<Map<String, Object>> geoModeConfigs = new ArrayList<>();
        geoModeConfigs.add(new HashMap<>(CONFIG_DISK));
        geoModeConfigs.add(new HashMap<>(CONFIG_BBN_GEOSERVER_US));
        geoModeConfigs.add(new HashMap<>(CONFIG_BBN_GEOSERVER_OCONUS));
        geoModeConfigs.add(new HashMap<>(CONFIG_AWS_GEOSERVER));
        geoModeConfigs.add(new HashMap<>(CONFIG_EPCSAR_GEOSERVER));
        geoModeConfigs.add(new HashMap<>(CONFIG_INTERNET));
        geoModeConfigs.add(new HashMap<>(CONFIG_ALASKA));
        return geoModeConfigs;
    }

    /**
     * Returns the configurations to load data for the given bounding box.
     */
    public static Map[] getGeoConfigForBoundingBox(final BoundingBox bbox) {
        // Returns the shared constant maps, not copies, so a caller that edits an element changes
        // it for every later caller in the JVM. CONFIG_INTERNET sits last in both arrays.
        if (CONUS.contains(bbox)) {
            return new Map[] { CONFIG_GEOSERVER_LANDCOVER_ARCGIS_ELEVATION, CONFIG_AWS_GEOSERVER, CONFIG_EPCSAR_GEOSERVER, CONFIG_INTERNET };
        } else {
            return new Map[] { CONFIG_GEOSERVER_LANDCOVER_ARCGIS_ELEVATION, CONFIG_INTERNET }; //Last is fallback
        }
    }

    /**
     * Creates an offline data cache for the area given on the command line.
     */
    public static void main(final String[] args)
            throws AbstractLandCoverData.LandcoverException, ElevationDataUnavailableException, InsufficientConfigurationException, RogerInstantiationException, IOException {
        // Five arguments are required and a sixth is optional; any other count prints usage and
        // exits without doing any work.
        if (args.length != 5 && args.length != 6) {
            System.out.println("Args: pathToOutputDir minLatDeg maxLatDeg minLonDeg maxLonDeg [Optional: US | OCONUS | AK (US is default)]");
            System.out.println("Example: src/main/resources/newCacheFolder 46.628275 49.988830 -119.140839 -113.905853 US");
            return;
        }
        // With no sixth argument the US map is used; a copy is taken so that configuring does not
        // touch the shared constant.
        Map<String, Object> configParams = new HashMap<>(CONFIG_BBN_GEOSERVER_US);
        if (args.length == 6) {
            String geoConfig = args[5];
            // The loop appends a '|' after each name and deleteCharAt drops the last one, giving
            // "US|AK|HI|OCONUS" before " but found: " and the bad value.
            if (!SIMPLE_GEOCONFIG_NAMES.contains(geoConfig)) {
                StringBuilder builder = new StringBuilder();
                builder.append("Unexpected argument for geospatial location. Expected one of: ");
                SIMPLE_GEOCONFIG_NAMES.stream().forEach(name -> {
                    builder.append(name);
                    builder.append('|');
                });
                builder.deleteCharAt(builder.length() - 1);
                builder.append(" but found: ").append(geoConfig);
                System.out.println(builder.toString());
                return;
            }
            switch (geoConfig) {
            // AK shares the US map.
            case "AK":
                //Fall-through
            case "US":
                configParams = new HashMap<>(CONFIG_BBN_GEOSERVER_US);
                break;
            case "OCONUS":
                configParams = new HashMap<>(CONFIG_BBN_GEOSERVER_OCONUS);
                break;
            case "HI":
                configParams = new HashMap<>(CONFIG_HAWAII);
                break;
            // Unreachable in practice, because the list check above already rejected any value
            // without a case here.
            default:
                break;
            }
        }

        File targetDirectory = new File(args[0]);
        // Double.parseDouble throws NumberFormatException on text such as "abc"; it is not caught,
        // so main ends with that exception.
        double minLat = Double.parseDouble(args[1]);
        double maxLat = Double.parseDouble(args[2]);
        double minLon = Double.parseDouble(args[3]);
        double maxLon = Double.parseDouble(args[4]);

        // The test is strict, so equal bounds are rejected too: minLon=-119.0 and maxLon=-119.0
        // print the message and return.
        if (minLon >= maxLon) {
            System.out.println("minLon >= maxLon! minLon=" + minLon + " maxLon=" + maxLon);
            return;
        }
        if (minLat >= maxLat) {
            System.out.println("minLat >= maxLat! minLat=" + minLat + " maxLat=" + maxLat);
            return;
        }

        // The landcover type and downloaders passed to createDataCache come from this
        // configuration, so configure and initializeOsppre must run first.
        OsppreConfiguration config = new OsppreConfiguration();
        config.configure(configParams, null);
        config.initializeOsppre(true, false);

        System.out.println("Creating data cache...");
        final OfflineDataCache cache = new OfflineDataCache(new AreaDataManager(new GeotoolsRasterParser()));
        // The bounds go in the order min lat, max lat, min lon, max lon, which differs from the
        // command-line order of lat pair then lon pair only in naming, not in position.
        cache.createDataCache(minLat, maxLat, minLon, maxLon, targetDirectory, config.getLandcoverType(), config.getLandcoverDownloader(),
                config.getElevationDownloader(), true, null, null, null);
        System.out.println("Data cache creation complete. Cache is available at: " + targetDirectory.getAbsolutePath());
    }
}
