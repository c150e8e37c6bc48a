/*
 * Holds the OSPPRE settings and the runtime services built from them, normally shared through
 * getInstance. Calls must come in order: configure fills the settings, and initializeOsppre reads
 * them to build the AreaDataManager, the data sources of the mode and the default parameter
 * objects. The area data, coverage and accessor methods then use what it built; before it runs,
 * areaDataManager is null and the area data calls throw NullPointerException. getAreaData reads
 * geodataMode again, so changing the mode through configure without re-initializing sends requests
 * to sources that were not built.
 */
package com.bbn.roger.osppre.core_interface;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.data_downloader.DataDownloader;
import com.bbn.landsar.motionmodel.AreaDataType;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.osppre.plugin.motion_model_arch.LandSARMotionModelManagerPlugin;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.api.groundMovement.ElevationDownloader;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.graphics.AbstractLandcoverDownloader;
import com.briletec.osppre.graphics.ArcGISDownloader;
import com.briletec.osppre.graphics.MaritimeNetCDFDownloader;
import com.briletec.osppre.graphics.NLCDBLandcoverDownloader;
import com.briletec.osppre.graphics.NoKnownDataForTimeException;
import com.briletec.osppre.graphics.OceanCurrentDataCache;
import com.briletec.osppre.graphics.OceanCurrentDataProvider;
import com.briletec.osppre.graphics.VISNAVLandcoverDownloader;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.ElevationDataUnavailableException;
import com.briletec.osppre.groundMovement.OfflineDataCache;
import com.briletec.osppre.groundMovement.WorldWindElevationFetcher;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.DefaultSearchGenerationParameters;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The OSPPRE core's configuration and area data entry point. configure reads the attributes,
 * initializeOsppre builds the AreaDataManager, the downloaders or the offline tile cache named by
 * the "geodata mode", and the default parameters; getAreaData then loads area data from the cache,
 * the configured servers or the internet. Serialized to JSON (for /FINDER/getConfig) as its
 * configuration values only.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class OsppreConfiguration {

    private static final Logger LOGGER = LoggerFactory.getLogger(OsppreConfiguration.class);
    /**
     * Used both as the landcover type default and as the name createLandcoverDownloader compares
     * against, ignoring case, to pick the NLCD downloader.
     */
    private static final String NLCD = "National Land Cover Data Base";
    /**
     * Filled once by the static block; getConfigurationAttributes returns this same mutable set.
     */
    private static final Set<AttributeDescription> CONFIG_ATTRS = new HashSet<>();
    /**
     * Created lazily by getInstance unless setInstance supplies one first; both methods
     * synchronize on the class.
     */
    private static OsppreConfiguration instance;

    static {
        // Pairs of attribute key and description; the keys are the exact strings configure looks
        // up.
        String[][] attrs = {
            {"geodata mode", "where area data comes from: disk, geoserver, arcgis and geoserver, internet (default: internet)"},
            {"geo cache directory", "offline tile cache directory, for geodata mode disk"},
            {"geoserver url", "base url of the geoserver serving the elevation and landcover layers"},
            {"elevation layer", "geoserver elevation layer"},
            {"landcover layer", "geoserver landcover layer"},
            {"landcover load format", "geotiff or png (default: geotiff)"},
            {"landcover type", "National Land Cover Data Base or VISNAV (default: National Land Cover Data Base)"},
            {"landcover params", "landcover metadata file for the landcover type"},
            {"movement model params", "JSON file of the default movement model parameters"},
            {"arc_gis image url", "ArcGIS image server for elevation, for geodata mode arcgis and geoserver"},
            {"geoserver ca certificate path", "X.509 CA certificate trusted for the geoserver"},
            {"geoserver layers credentials", "user:password for protected geoserver layers"},
            {"area data directory", "directory area data is written to (default: AreaData)"},
            {"after action report directory", "directory after action reports are written to"},
            {"ocean current duration", "days of ocean current data to load for maritime areas (default: 3)"},
            {"ocean current data cache", "ocean currents cache directory, used for maritime areas it covers"},
            {"default goal params", "default goal oriented parameters file"},
            {"default lpp params", "default lost person parameters file"},
            {"default search params", "default search parameters file"},
            {"default wandering params", "default wandering parameters file"},
            {"resolution", "cell size in meters used when strict resolution is set (default: 250)"},
            {"strict resolution", "true to use the fixed cell size of 'resolution' (default: false)"},
            {"motion model plugin names", "comma separated utility plugin names of the motion model plugins"},
            {"downloader plugin names", "comma separated utility plugin names of the additional data downloaders"}};
        for (String[] a : attrs) {
            // Every attribute is registered with the same flag and as String-typed, so numeric and
            // boolean settings arrive as text and configure parses them.
            CONFIG_ATTRS.add(new AttributeDescription(a[0], a[1], false, String.class));
        }
    }

    /**
     * Must be disk, geoserver, "arcgis and geoserver" or internet; any other value passes
     * configure and fails only in initializeOsppre.
     */
    private String geodataMode = "internet";
    private String geoCacheDirectory;
    private String geoserverUrl;
    private String elevationLayer;
    private String landcoverLayer;
    private String landcoverLoadFormat = "geotiff";
    private String landcoverType = NLCD;
    private String landcoverParams;
    private String movementModelParams;
    private String arcGisImageUrl;
    private String geoserverCaCertificatePath;
    private String areaDataDirectory;
    private String afterActionReportDirectory;
    /**
     * Parsed with Double.parseDouble, so fractional days are accepted; passed as the duration to
     * createMaritimeOnlyAreaData.
     */
    private double oceanCurrentDurationDays = 3;
    private String oceanCurrentDataCache;
    private String defaultGoalParams;
    private String defaultLppParams;
    private String defaultSearchParams;
    private String defaultWanderingParams;
    private int resolution = 250;
    private boolean strictResolution;
    /**
     * Set by initializeOsppre, not by configure.
     */
    private boolean useSARTerms;

    /**
     * Kept as "user:password" and split at the first colon, so "a:b:c" gives user "a" and password
     * "b:c".
     */
    private transient String layerCredentials;
    /**
     * May be null; getMotionModelCoordinatorPlugin then returns null.
     */
    private transient PluginContext context;
    private transient AreaDataManager areaDataManager;
    /**
     * Set only in disk mode; elevationDataContainsBBox and getKMLBoundsFiles test it for null to
     * tell disk mode apart.
     */
    private transient OfflineDataCache offlineDataCache;
    private transient ElevationDownloader elevationDownloader;
    /**
     * Set only in the geoserver and "arcgis and geoserver" modes; it stays null in internet and
     * disk mode.
     */
    private transient AbstractLandcoverDownloader landcoverDownloader;
    /**
     * Keyed by area data type name; getAreaData picks the entries whose key matches a required
     * type.
     */
    private transient Map<String, DataDownloader> dataDownloaders = new HashMap<>();
    /**
     * This and the three fields below are filled by initializeOsppre from parameter files or
     * defaults, and are null before it runs.
     */
    private transient MovementModelParameters defaultGoalOrientedParameters;
    private transient IsolatedPersonParameters defaultIsolatedPersonParameters;
    private transient DefaultSearchGenerationParameters defaultSearchGenerationParameters;
    private transient IsolatedPersonParameters.WanderingParameters defaultWanderingParameters;

    public OsppreConfiguration() {
    }

    public static synchronized OsppreConfiguration getInstance() {
        if (instance == null) {
            // Synchronized, so concurrent first calls still create only one instance.
            instance = new OsppreConfiguration();
        }
        return instance;
    }

    /** Makes the configuration the one getInstance hands out (a host's own subclass). */
    protected static synchronized void setInstance(OsppreConfiguration configuration) {
        // Callers that fetched the instance earlier keep holding the old one.
        instance = configuration;
    }

    public static Set<AttributeDescription> getConfigurationAttributes() {
        // The shared mutable set; a caller that changes it changes it for every caller.
        return CONFIG_ATTRS;
    }

    /** Reads the attributes present in config; the others keep their values. context may be null. */
    public void configure(Map<String, Object> config, PluginContext context) throws InsufficientConfigurationException {
        // Stored before parsing, so a configure that later fails still leaves the new context in
        // place.
        this.context = context;
        try {
            // A key that is present but mapped to null counts as absent, so the current value is
            // kept.
            geodataMode = get(config, "geodata mode", geodataMode);
            geoCacheDirectory = get(config, "geo cache directory", geoCacheDirectory);
            geoserverUrl = get(config, "geoserver url", geoserverUrl);
            elevationLayer = get(config, "elevation layer", elevationLayer);
            landcoverLayer = get(config, "landcover layer", landcoverLayer);
            landcoverLoadFormat = get(config, "landcover load format", landcoverLoadFormat);
            landcoverType = get(config, "landcover type", landcoverType);
            landcoverParams = get(config, "landcover params", landcoverParams);
            movementModelParams = get(config, "movement model params", movementModelParams);
            arcGisImageUrl = get(config, "arc_gis image url", arcGisImageUrl);
            geoserverCaCertificatePath = get(config, "geoserver ca certificate path", geoserverCaCertificatePath);
            layerCredentials = get(config, "geoserver layers credentials", layerCredentials);
            areaDataDirectory = get(config, "area data directory", areaDataDirectory);
            afterActionReportDirectory = get(config, "after action report directory", afterActionReportDirectory);
            defaultGoalParams = get(config, "default goal params", defaultGoalParams);
            defaultLppParams = get(config, "default lpp params", defaultLppParams);
            defaultSearchParams = get(config, "default search params", defaultSearchParams);
            defaultWanderingParams = get(config, "default wandering params", defaultWanderingParams);
            // The current value is turned to text and parsed back, so an absent key keeps 3.0;
            // "2.5" gives 2.5 days, and "abc" ends in InsufficientConfigurationException.
            oceanCurrentDurationDays = Double.parseDouble(get(config, "ocean current duration", String.valueOf(oceanCurrentDurationDays)));
            oceanCurrentDataCache = get(config, "ocean current data cache", oceanCurrentDataCache);
            // Integer.parseInt rejects text such as "250.0" or " 250", which is what a Double
            // value or padded string would give; both end in InsufficientConfigurationException.
            resolution = Integer.parseInt(get(config, "resolution", String.valueOf(resolution)));
            // parseBoolean does not throw: only "true" in any letter case gives true, anything
            // else gives false.
            strictResolution = Boolean.parseBoolean(get(config, "strict resolution", String.valueOf(strictResolution)));
        } catch (NumberFormatException e) {
            // Fields parsed before the bad one are already updated; the ones after it keep their
            // old values.
            throw new InsufficientConfigurationException("Bad number in OSPPRE configuration: " + e.getMessage(), e);
        }
        // Checked after all parsing, so a directory given in the same call counts.
        if ("disk".equals(geodataMode) && geoCacheDirectory == null) {
            throw new InsufficientConfigurationException("geodata mode disk needs a 'geo cache directory'");
        }
    }

    private static String get(Map<String, Object> config, String key, String otherwise) {
        Object value = config.get(key);
        // Non-string values, such as numbers or booleans from a parsed configuration, are turned
        // into text.
        return value == null ? otherwise : value.toString();
    }

    /**
     * Builds the area data manager and the data sources of the geodata mode, and loads the default
     * parameters. civFlavor selects the civilian (SAR) version of OSPPRE, which also has the goal
     * oriented defaults; useSARTerms names mission package items in SAR terms.
     */
    public void initializeOsppre(boolean civFlavor, boolean useSARTerms) throws RogerInstantiationException {
        this.useSARTerms = useSARTerms;
        OsppreConstants.setSARVersion(civFlavor);
        // A new manager replaces any earlier one; callers that kept getAreaDataManager's old
        // result still hold the old manager.
        areaDataManager = new AreaDataManager(new GeotoolsRasterParser());
        if (areaDataDirectory != null) {
            areaDataManager.setAreaDataDirectory(new File(areaDataDirectory));
        }
        try {
            // Only values containing a colon are applied; a value without one is ignored with no
            // error.
            if (layerCredentials != null && layerCredentials.contains(":")) {
                int colon = layerCredentials.indexOf(':');
                AreaDataManager.setLayersProtectedCredentials(layerCredentials.substring(0, colon), layerCredentials.substring(colon + 1));
            }
            if (geoserverCaCertificatePath != null) {
                // Must come before the switch, because createLandcoverDownloader reads this
                // context back through getSslContextCACertificate.
                AreaDataManager.setSslContextCACertificate(sslContextTrusting(new File(geoserverCaCertificatePath)));
            }
            if (landcoverParams != null) {
                // Loaded with landcoverType, the value getDefaultLandcoverMetadata later passes to
                // getMetadataFor.
                LandCoverMetaData.loadLandcoverMetaData(landcoverParams, landcoverType);
            }
            if (movementModelParams != null) {
                // Installed before the goal oriented defaults below, which fall back to
                // getDefaultInstance when no goal file applies.
                MovementModelParameters.setDefaultInstance(OsppreObjectMapper.getInstance()
                        .readValue(new File(movementModelParams), MovementModelParameters.class));
            }
            // Builds only the sources of this mode; the rest stay null, and getAreaData takes the
            // branch that matches.
            switch (geodataMode) {
                case "disk":
                    // geoCacheDirectory is non-null here once configure has run, since configure
                    // rejects disk mode without it.
                    offlineDataCache = new OfflineDataCache(new File(geoCacheDirectory), areaDataManager);
                    break;
                case "geoserver":
                    elevationDownloader = new WorldWindElevationFetcher(
                            FinderUtils.createWCSElevationModel(geoserverUrl, elevationLayer, null));
                    landcoverDownloader = createLandcoverDownloader();
                    break;
                case "arcgis and geoserver":
                    // In this mode elevation comes from the ArcGIS image server and landcover from
                    // the geoserver.
                    elevationDownloader = new ArcGISDownloader(arcGisImageUrl, areaDataManager);
                    landcoverDownloader = createLandcoverDownloader();
                    break;
                case "internet":
                    // Internet mode builds no landcover downloader; getAreaData passes null for it
                    // in that branch.
                    elevationDownloader = new WorldWindElevationFetcher(WorldWindElevationFetcher.getWorldWindElevationModel());
                    break;
                default:
                    // Thrown inside the try, so the first catch rethrows it unwrapped.
                    throw new RogerInstantiationException("Unknown geodata mode: " + geodataMode);
            }
            // Goal oriented defaults come from the file only in the civilian flavor; otherwise, or
            // without a file, the MovementModelParameters default installed above is used.
            defaultGoalOrientedParameters = civFlavor && defaultGoalParams != null
                    ? DefaultParametersFileLoader.parseDefaultGoalOrientedParams(defaultGoalParams)
                    : MovementModelParameters.getDefaultInstance();
            // Each missing file falls back to a freshly built default object.
            defaultIsolatedPersonParameters = defaultLppParams != null
                    ? DefaultParametersFileLoader.parseIsolatedPersonParameters(defaultLppParams)
                    : new IsolatedPersonParameters();
            defaultSearchGenerationParameters = defaultSearchParams != null
                    ? DefaultParametersFileLoader.parseDefaultSearchParams(defaultSearchParams)
                    : new DefaultSearchGenerationParameters();
            defaultWanderingParameters = defaultWanderingParams != null
                    ? DefaultParametersFileLoader.parseDefaultWanderingParams(defaultWanderingParams)
                    : new IsolatedPersonParameters.WanderingParameters();
        } catch (RogerInstantiationException e) {
            // Rethrown unchanged, so unknown modes and landcover types keep their own message
            // instead of the generic one.
            throw e;
        } catch (Exception e) {
            // Any other failure, such as an unreadable file, a bad certificate or a parse error,
            // is wrapped with the mode; fields set before the failure stay set.
            throw new RogerInstantiationException("Unable to initialize OSPPRE (geodata mode " + geodataMode + ")", e);
        }
        LOGGER.info("OSPPRE initialized, geodata mode {}", geodataMode);
    }

    private AbstractLandcoverDownloader createLandcoverDownloader() throws IOException, RogerInstantiationException {
        // Anything but "geotiff" in any letter case, "png" or a misspelling alike, turns off
        // GeoTIFF loading.
        boolean useGeotiff = "geotiff".equalsIgnoreCase(landcoverLoadFormat);
        if (NLCD.equalsIgnoreCase(landcoverType)) {
            return new NLCDBLandcoverDownloader(areaDataManager).getOrCreateDownloader(useGeotiff, geoserverUrl,
                    landcoverLayer, AreaDataManager.getSslContextCACertificate());
        } else if ("VISNAV".equalsIgnoreCase(landcoverType)) {
            return new VISNAVLandcoverDownloader(areaDataManager).getOrCreateDownloader(useGeotiff, geoserverUrl,
                    landcoverLayer, AreaDataManager.getSslContextCACertificate());
        }
        // Reached for any landcover type other than the two known ones, which fails initialization
        // in both geoserver modes.
        throw new RogerInstantiationException("No landcover downloader for landcover type " + landcoverType);
    }

    /** An SSL context trusting the X.509 CA certificate in certificateFile. */
    private static SSLContext sslContextTrusting(File certificateFile) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty key store, so the CA certificate added next is its
        // only entry.
        keyStore.load(null, null);
        try (InputStream in = new FileInputStream(certificateFile)) {
            keyStore.setCertificateEntry("geoserver-ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trust decisions use only this key store, not the JVM's default CA certificates.
        tmf.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers and a null random source let the installed providers supply their
        // defaults.
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext;
    }

    /** Area data for bb, with the configured downloaders of the required data types. */
    public AreaData getAreaData(BoundingBox bb, boolean trivialLandcover, LandCoverMetaData lcmd, Set<AreaDataType> requiredAreaData)
            throws AbstractLandCoverData.LandcoverException, ElevationDataUnavailableException {
        Map<String, DataDownloader> downloaders = new HashMap<>();
        // Keeps only the downloaders whose key names a required type; a required type with no
        // registered downloader is skipped, not an error. Example: required types Elevation and X,
        // with downloaders for X and Y, pass only X.
        for (AreaDataType type : requiredAreaData) {
            if (dataDownloaders.containsKey(type.typeOfAreaData)) {
                downloaders.put(type.typeOfAreaData, dataDownloaders.get(type.typeOfAreaData));
            }
        }
        // requiredAreaData is passed on, so a set lacking "Landcover" forces trivial landcover.
        return getAreaData(bb, trivialLandcover, lcmd, requiredAreaData, downloaders);
    }

    public AreaData getAreaData(BoundingBox bb, boolean trivialLandcover, LandCoverMetaData lcmd, Map<String, DataDownloader> additionalData)
            throws AbstractLandCoverData.LandcoverException, ElevationDataUnavailableException {
        // With no required types, landcover is trivial only when trivialLandcover is set.
        return getAreaData(bb, trivialLandcover, lcmd, null, additionalData);
    }

    /**
     * Area data for bb from the offline tile cache, the configured servers or the internet,
     * depending on the geodata mode. trivialLandcover (or required types without "Landcover")
     * replaces the downloaded landcover by a trivial one; lcmd, when given, is the landcover metadata to use. additionalData holds the downloaders of
     * the additional data types to load with it.
     */
    public AreaData getAreaData(BoundingBox bb, boolean trivialLandcover, LandCoverMetaData lcmd,
            Collection<AreaDataType> requiredAreaData, Map<String, DataDownloader> additionalData)
            throws AbstractLandCoverData.LandcoverException, ElevationDataUnavailableException {
        // A null lcmd falls back to the metadata of the configured landcover type.
        LandCoverMetaData metadata = lcmd != null ? lcmd : getDefaultLandcoverMetadata();
        // Example: required types of just Elevation give trivial landcover even with
        // trivialLandcover false, and so does an empty collection, since noneMatch is true for it.
        boolean trivial = trivialLandcover || (requiredAreaData != null
                && requiredAreaData.stream().noneMatch(type -> "Landcover".equals(type.typeOfAreaData)));
        switch (geodataMode) {
            case "disk":
                // Disk mode does not use trivial; the cache supplies the data.
                return areaDataManager.loadFromCache(offlineDataCache, bb, metadata, additionalData);
            case "internet":
                // Internet mode has no landcover downloader, so null is passed for it.
                return areaDataManager.createAreaData(elevationDownloader, bb, true, null, trivial, true, metadata, additionalData);
            default:
                // Landcover is requested only when a landcover downloader was built; both
                // geoserver modes either build one or fail initialization.
                return areaDataManager.createAreaData(elevationDownloader, bb, landcoverDownloader != null,
                        landcoverDownloader, trivial, true, metadata, additionalData);
        }
    }

    /**
     * Area data over water: trivial elevation and landcover plus ocean currents from startTime, from
     * the ocean currents cache when it covers bb at startTime, else downloaded.
     */
    public AreaData getMaritimeOnlyAreaData(BoundingBox bb, long startTime)
            throws URISyntaxException, IOException, NoKnownDataForTimeException {
        // A new downloader, and a new cache when one is configured, are built on every call;
        // nothing is reused between calls.
        OceanCurrentDataProvider currents = new MaritimeNetCDFDownloader();
        if (oceanCurrentDataCache != null) {
            OceanCurrentDataCache cache = new OceanCurrentDataCache(new File(oceanCurrentDataCache));
            if (cache.covers(bb, startTime)) {
                currents = cache;
            }
        }
        // Does not depend on the geodata mode, but needs the areaDataManager built by
        // initializeOsppre.
        return areaDataManager.createMaritimeOnlyAreaData(bb, startTime, oceanCurrentDurationDays, currents);
    }

    /** Whether the elevation source of the geodata mode covers all of bbox. */
    public boolean elevationDataContainsBBox(BoundingBox bbox) {
        if (offlineDataCache != null) {
            // Disk mode answers from the cache's own coverage.
            return offlineDataCache.contains(bbox);
        }
        // With neither a cache nor an elevation downloader, as before initialization, coverage is
        // reported as true.
        return elevationDownloader == null || elevationDownloader.elevationDataContainsBBox(bbox);
    }

    public void updateLandcover(UUID areaDataId, AbstractLandCoverData landcoverData) {
        areaDataManager.updateLandcover(areaDataId, landcoverData);
    }

    public void setDataDownloaders(Map<String, DataDownloader> dataDownloaders) {
        // The caller's map itself is stored, so later changes to it show up in getAreaData and the
        // bounds KMLs; a null map makes those calls throw NullPointerException.
        this.dataDownloaders = dataDownloaders;
    }

    /** The bounds KML of the offline tile cache, when there is one. */
    public Set<File> getKMLBoundsFiles() {
        Set<File> files = new HashSet<>();
        if (offlineDataCache != null && offlineDataCache.getKMLBoundsFile() != null) {
            files.add(offlineDataCache.getKMLBoundsFile());
        }
        return files;
    }

    /** The bounds KMLs of the additional data downloaders. */
    public Set<File> getAdditionalDataKMLBoundsFiles() {
        Set<File> files = new HashSet<>();
        for (DataDownloader downloader : dataDownloaders.values()) {
            // A file shared by several downloaders appears once in the set.
            files.addAll(downloader.getBoundsKmls());
        }
        return files;
    }

    /** The motion model manager, which registers itself in the utility plugin manager. */
    public LandSARMotionModelManagerPlugin getMotionModelCoordinatorPlugin() {
        // Looked up by name on every call; a plugin of another class registered under that name
        // throws ClassCastException.
        return context == null ? null : (LandSARMotionModelManagerPlugin) context.getUtilityPluginManager()
                .getPluginByName("MotionModelCoordinatorPlugin");
    }

    public AreaDataManager getAreaDataManager() {
        return areaDataManager;
    }

    public String getLandcoverType() {
        return landcoverType;
    }

    public AbstractLandcoverDownloader getLandcoverDownloader() {
        return landcoverDownloader;
    }

    public ElevationDownloader getElevationDownloader() {
        return elevationDownloader;
    }

    public boolean getStrictResolution() {
        return strictResolution;
    }

    public int getResolution() {
        return resolution;
    }

    public boolean getUseSARTerms() {
        return useSARTerms;
    }

    public MovementModelParameters getDefaultGoalOrientedParameters() {
        return defaultGoalOrientedParameters;
    }

    public IsolatedPersonParameters getDefaultIsolatedPersonParameters() {
        return defaultIsolatedPersonParameters;
    }

    public DefaultSearchGenerationParameters getDefaultSearchGenerationParameters() {
        return defaultSearchGenerationParameters;
    }

    public IsolatedPersonParameters.WanderingParameters getDefaultWanderingParameters() {
        return defaultWanderingParameters;
    }

    public LandCoverMetaData getDefaultLandcoverMetadata() {
        // Looked up on every call, so a landcover type changed by configure takes effect here at
        // once.
        return LandCoverMetaData.getMetadataFor(landcoverType);
    }
}
