/*
 * Turns lost-person requests that arrive as JSON messages into stored lost-person instances by
 * running one of the registered pluggable motion models, and also serves those motion model
 * plugins as their manager for file storage, probability grids and status updates. The host calls
 * configure, then initialize, then start: configure fills the plugin and downloader maps,
 * initialize sets the JSON mapper, and start restores saved model data. For each message that
 * isApplicableTo accepts, filter deserializes the inputs and processLostPersonInputs runs these
 * steps in order: coerce and validate parameters, fix the bounding box, load area data and
 * legends, build the last-known-position report, sample it, generate the initial distribution, and
 * store the result. Every failure path records an error on the shared StatusUpdateMessage and
 * returns false, and most paths also send the client an error response first.
 */
package com.bbn.roger.osppre.plugin.motion_model_arch;

import com.bbn.androidawtadapters.factory.RelativeFileLoader;
import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;
import com.bbn.landsar.geospatial.data_downloader.AdditionalData;
import com.bbn.landsar.geospatial.data_downloader.DataDownloader;
import com.bbn.landsar.motionmodel.AreaDataType;
import com.bbn.landsar.motionmodel.GeospatialInputDescriptions;
import com.bbn.landsar.motionmodel.MotionModelAttributeDescription;
import com.bbn.landsar.motionmodel.MotionModelInput;
import com.bbn.landsar.motionmodel.MotionModelManager;
import com.bbn.landsar.motionmodel.MotionModelPlugin;
import com.bbn.landsar.motionmodel.MotionModelPluginMetadata;
import com.bbn.landsar.motionmodel.MotionModelResult;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData;
import com.bbn.landsar.motionmodel.ValidationInfo;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.bbn.landsar.searchtheory.ContainmentMappingInternalRep;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.HttpRequestMetadata;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.Payload;
import com.bbn.roger.message.StringPayload;
import com.bbn.roger.orchestration.Orchestrator;
import com.bbn.roger.osppre.core_interface.FinderUtils;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.osppre.plugin.StoreScenariosAndSearchesPlugin;
import com.bbn.roger.plugin.FilterPlugin;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.StartablePlugin;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.MalformedMetadataException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.bbn.roger.plugin.exception.TransformFailedException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.IntelReportInputType;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.LostPersonInputs;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.OsppreApiUtils;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.groundMovement.DataDownloaderLegend;
import com.briletec.osppre.api.groundMovement.LandCoverLegendData;
import com.briletec.osppre.api.groundMovement.MotionModelScenario;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.graphics.ElevationLegendData;
import com.briletec.osppre.graphics.ImageUtils;
import com.briletec.osppre.graphics.LandCoverFromImage;
import com.briletec.osppre.graphics.NoKnownDataForTimeException;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.ElevationDataUnavailableException;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.util.RandomSeeder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as a filter on incoming messages and as the motion model manager that plugins call back
 * into; one instance is registered as the manager for every motion model scenario during
 * configure.
 */
@Plugin(
		author = "Example Lab",
		dependencies = { 
				"osppre-core-2.0.4.jar", 
						"motion-model-sdk-0.0.8-SNAPSHOT.jar", 
						"json-20210307.jar", 
						"worldwind.jar",
						"glimpse-util-3.1.0.jar",
						"jgrapht-core-1.3.1.jar",
						"gdal-2.4.0.jar",
						"factory-0.0.2.jar",
						"interfaces-0.0.2.jar",
						"awtAdapters-0.0.2.jar",
						"commons-io-2.11.0.jar",
						"json-20210307.jar",
						"gt-referencing-24-SNAPSHOT.jar",
						"gt-epsg-hsql-24-SNAPSHOT.jar",
						"gt-epsg-extension-24-SNAPSHOT.jar",
						"gt-geotiff-24-SNAPSHOT.jar",
						"gt-metadata-24-SNAPSHOT.jar",
						"gt-coverage-24-SNAPSHOT.jar",
						"gt-opengis-24-SNAPSHOT.jar",
						"gt-main-24-SNAPSHOT.jar",
						"jt-scale-1.1.22.jar",
						"imageio-ext-geocore-1.3.6.jar",
						"imageio-ext-streams-1.3.6.jar",
						"imageio-ext-cog-commons-1.3.6.jar",
						"imageio-ext-cog-streams-1.3.6.jar",
						"imageio-ext-streams-1.3.6.jar",
						"imageio-ext-utilities-1.3.6.jar",
						"imageio-ext-cog-reader-1.3.6.jar",
						"imageio-ext-tiff-1.3.6.jar",
						"jt-algebra-1.1.22.jar",
						"jt-stats-1.1.22.jar",
						"jt-imagefunction-1.1.22.jar",
						"systems-common-2.0.1.jar",
						"jai_core-1.1.3.jar",
						"jt-zonal-1.1.22.jar",
						"jt-format-1.1.22.jar",
						"jai_imageio-1.1.jar",
						"istack-commons-runtime-3.0.7.jar",
						"org.eclipse.emf.ecore.xmi-2.15.0.jar",
						"jt-vectorbin-1.1.22.jar",
						"ejml-ddense-0.34.jar",
						"jt-classifier-1.1.22.jar",
						"si-units-2.0.1.jar",
						"jt-utils-1.6.0.jar",
						"org.w3.xlink-24-SNAPSHOT.jar",
						"jt-bandselect-1.1.22.jar",
						"jt-scale2-1.1.22.jar",
						"jt-utilities-1.1.22.jar",
						"jt-binarize-1.1.22.jar",
						"jts-core-1.17.1.jar",
						"jt-affine-1.1.22.jar",
						"txw2-2.4.0-b180830.0438.jar",
						"jai_codec-1.1.3.jar",
						"jt-buffer-1.1.22.jar",
						"jt-lookup-1.1.22.jar",
						"javax.inject-1.jar",
						"org.eclipse.emf.common-2.15.0.jar",
						"commons-lang3-3.12.0.jar",
						"bigint-0.7.1.jar",
						"jt-nullop-1.1.22.jar",
						"glimpse-util-3.1.0.jar",
						"indriya-2.0.2.jar",
						"jt-orderdither-1.1.22.jar",
						"jt-rlookup-1.1.22.jar",
						"GeographicLib-Java-1.49.jar",
						"jt-rescale-1.1.22.jar",
						"jgridshift-core-1.3.jar",
						"jt-colorconvert-1.1.22.jar",
						"logback-core-1.1.7.jar",
						"jt-zonalstats-1.6.0.jar",
						"jt-errordiffusion-1.1.22.jar",
						"netcdfAll-5.5.2.jar",
						"okhttp-4.10.0.jar",
						"okio-jvm-3.0.0.jar",
						"annotations-13.0.jar",
						"kotlin-stdlib-common-1.6.20.jar",
						"kotlin-stdlib-1.6.20.jar",
						"kotlin-stdlib-jdk8-1.5.31.jar",
						"kotlin-stdlib-jdk7-1.5.31.jar",
		},
		description = "Coordinates all the motion model (SDK-based) plugins")
public class LandSARMotionModelManagerPlugin implements FilterPlugin, MotionModelManager, StartablePlugin {

    // Splits the "motion model plugin names" setting; each piece is trimmed afterwards, so
    // "modelA, modelB" yields the names "modelA" and "modelB".
    protected static final String MOTION_MODEL_NAMES_CONFIG_SEPARATOR = ",";

    /**
     * directory within RelativeFileLoader for storing files created by MotionModelPlugins.
     */
    private static final String MOTION_MODEL_PLUGIN_DATA_DIR_NAME = "motionModelPluginData";

    private static final Logger LOGGER = LoggerFactory.getLogger(LandSARMotionModelManagerPlugin.class);

    // Shared by every instance and returned directly by getConfigurationAttributes; it holds the
    // core OSPPRE attributes plus the storage plugin name attribute added in the static block.
    private static final Set<AttributeDescription> CONFIG_ATTRS = new HashSet<>();

    static {
        // The core configuration attributes come first so that the plugin accepts every setting
        // that osppreConfig.configure reads from the same config map.
        CONFIG_ATTRS.addAll(OsppreConfiguration.getConfigurationAttributes());
        // Declares the key that configure looks up to find the storage plugin; the name string
        // must match "search storage plugin name" exactly.
        CONFIG_ATTRS.add(new AttributeDescription(
                "search storage plugin name",
                "name of a plugin to store SearchScenarios and Searches",
                true,
                String.class,
                false));
    }

    // Null until initialize runs, so getInputsFromJson, and with it filter, must not be reached
    // before initialize.
    protected ObjectMapper mapper;
    // Set in configure and passed to every FinderUtils call that sends status updates or error
    // responses to clients.
    protected Orchestrator orchestrator;
    protected OsppreConfiguration osppreConfig;
    // Changed only by start and stop and reported by isStarted; no request handling checks it.
    protected boolean started;
    // Looked up by name in configure; start, storeLPI and getOrCreateFileForModelData all call
    // through it.
    protected StoreScenariosAndSearchesPlugin storagePlugin;

    // This map and the three below are keyed by the trimmed plugin name and are filled together in
    // configure, so a name that appears in one has entries in the others as well.
    protected final ConcurrentMap<String, Set<MotionModelAttributeDescription>> motionModelToAttrDescriptions = new ConcurrentHashMap<>();

    protected final ConcurrentMap<String, Set<GeospatialInputDescriptions>> motionModelToGeospatialInputDescriptions = new ConcurrentHashMap<>();

    // The main lookup for processLostPersonInputs, which picks the plugin named by the request's
    // chosen model; start passes it to the storage plugin to restore saved data.
    protected final ConcurrentMap<String, MotionModelPlugin> motionModelNameToMotionModelPlugins = new ConcurrentHashMap<>();
    protected final ConcurrentMap<String, MotionModelPluginMetadata> nameToPluginMetadata = new ConcurrentHashMap<>();
    // isApplicableTo accepts only URIs that begin with this prefix, and filter removes its length
    // from the front to get the request string.
    protected String requestPrefix = "/FINDER/newLostPersonInstance/";

    /**
     * Maps area data types (as string) to the DataDownloader plugin that provides them.
     */
    private final Map<String, DataDownloader> dataTypeToDataDownloader = new HashMap<>();

    // Appends text to motionModelPluginData/relativeDir/filename under the RelativeFileLoader
    // root, so plugins can build up a file across several calls.
    @Override
    public void appendToFile(String relativeDir, String content, String filename) throws FileNotFoundException, IOException {
        String fullRelativePath =
                MOTION_MODEL_PLUGIN_DATA_DIR_NAME
                        + File.separator
                        + relativeDir
                        + File.separator
                        + filename;

        // relativeDir and filename are joined as they are, so a filename that contains separators
        // produces a deeper path.
        File outputFile = RelativeFileLoader.getFileFromRelativePath(fullRelativePath);
        File parent = outputFile.getParentFile();
        // Missing parent directories are created first because FileOutputStream does not create
        // them; if creation fails the method throws IllegalStateException instead of the stream's
        // FileNotFoundException.
        if (parent != null) {
            if (!parent.exists()) {
                if (!parent.mkdirs()) {
                    throw new IllegalStateException("Couldn't create dir: " + parent);
                }
            }
        }

        // The true flag opens the file in append mode, so existing content is kept, unlike
        // writeFileToRelativePath, which truncates.
        try (FileOutputStream fos = new FileOutputStream(outputFile, true)) {
            // Encodes with the JVM's default charset, so the bytes on disk can differ between
            // hosts for non-ASCII text.
            fos.write(content.getBytes(Charset.defaultCharset()));
        }
    }

    // Returns the bounding box that all later steps use and stores it back on the inputs, so
    // getAreaData, which reads inputs.getBoundingBox, sees the adjusted box;
    // processLostPersonInputs therefore calls this before loading area data.
    public BoundingBox checkAdjustBbox(LostPersonInputs lpi) {

        BoundingBox bbox = lpi.getBoundingBox();

        if (bbox == null) {
            // With no box given, the centre of the inputs is the only anchor, and the log allows
            // for calcCenter returning null.
            LatLonGeo intelReportCenter = lpi.calcCenter();
            LOGGER.info("Null bounding box, creating one centered at intel report: {}",
                    intelReportCenter == null ? null : intelReportCenter.formatDeg("%f")
            );

            // The default box is built from the centre with both size arguments set to 20.
            bbox = new BoundingBox(intelReportCenter, 20, 20);

        } else {
            // A supplied box is only widened to the minimum size that AreaDataManager enforces,
            // never replaced outright.
            bbox = AreaDataManager.ensureMinSize(bbox);
        }

        // In strict-resolution mode the box is changed to fit a whole number of fixed-size cells
        // set by the configured resolution; otherwise it is kept as it is.
        if (OsppreConfiguration.getInstance().getStrictResolution() == true) {
            int subSamplingFactor = OsppreConfiguration.getInstance().getResolution();
            // The returned cell counts are used only for the log line below.
            int[] numLatNumLon = bbox.adjustToFixedCellSize(subSamplingFactor, false);
            LOGGER.info("Bounding box: {}, numLon: {}, numLat: {}", bbox, numLatNumLon[0], numLatNumLon[1]);
        }

        lpi.setBoundingBox(bbox);

        return bbox;
    }

    // Order matters here: context and orchestrator are checked first, then the storage plugin is
    // resolved, then OSPPRE is configured, and only after that are the motion model and downloader
    // plugins collected.
    @Override
    public void configure(Map<String, Object> config, PluginContext context) throws InsufficientConfigurationException {
        String storagePluginName;

        try {
            // A null context is rejected inside the try so that it surfaces as
            // InsufficientConfigurationException rather than a NullPointerException later.
            if (context == null) {
                throw new InsufficientConfigurationException("Plugin context cannot be null");
            }

            orchestrator = context.getOrchestrator();
            if (orchestrator == null) {
                throw new InsufficientConfigurationException("Orchestrator cannot be null");
            }

            // determine which storage plugin to use.
            storagePluginName = (String) config.get("search storage plugin name");
            // A missing utility plugin manager is reported by name here, because every plugin
            // lookup below depends on it.
            if (context.getUtilityPluginManager() == null) {
                throw new InsufficientConfigurationException("Utility Plugin Manager is null!");
            }
            // The cast turns a plugin of the wrong type into ClassCastException, which the catch
            // below converts to InsufficientConfigurationException; a null config map also lands
            // there through the NullPointerException branch.
            storagePlugin = (StoreScenariosAndSearchesPlugin) context.getUtilityPluginManager().getPluginByName(storagePluginName);

        } catch (ClassCastException | NullPointerException e) {
            throw new InsufficientConfigurationException(
                    "Error getting motion model coordinator plugin from utility plugin manager", e);
        }

        // OsppreConfiguration is a process-wide singleton, so this call configures state shared
        // with everything else that uses it.
        osppreConfig = OsppreConfiguration.getInstance();
        osppreConfig.configure(config, context);

        // Registers this object under a fixed name so that other utility plugins can find the
        // manager through the plugin manager.
        context.getUtilityPluginManager().registerPlugin("MotionModelCoordinatorPlugin", this);

        // Set the singleton motion model manager in the motion model scenario.
        MotionModelScenario.setMotionModelManager(this);

        // An absent key leaves no pluggable models registered, and every request for a non-core
        // model then fails at the plugin lookup.
        String motionModelNamesString = (String) config.get("motion model plugin names");

        if (motionModelNamesString != null) {
            String[] mmNames = motionModelNamesString.split(MOTION_MODEL_NAMES_CONFIG_SEPARATOR);
            for (String mmName : mmNames) {
                mmName = mmName.trim();
                // This cast lies outside the try above, so a configured name that points to a
                // plugin of another type escapes as ClassCastException.
                MotionModelPlugin mmPlugin = (MotionModelPlugin) context.getUtilityPluginManager()
                        .getPluginByName(mmName);
                // A missing plugin, or one without a parameter set, is logged and skipped, and
                // configuration carries on with the other names.
                if (mmPlugin == null) {
                    LOGGER.error("motion model plugin was null");
                } else if (mmPlugin.getMotionModelParameters() == null) {
                    LOGGER.error("motion model plugin parameters was null");
                } else {
                    // The first plugin registered under a name wins; a repeated name in the list
                    // is only logged.
                    if (!motionModelNameToMotionModelPlugins.containsKey(mmName)) {

                        // make the motion model manager aware of the name
                        // plugins are registered with under
                        mmPlugin.setName(mmName);
                        // Plugins get a reference back to this manager so they can use its file
                        // and status methods while they run.
                        mmPlugin.setMotionModelManager(this);

                        // store off the motion model plugin and its attrs
                        // (using putIfAbsent because it does the check and put
                        // atomically)
                        motionModelToAttrDescriptions.putIfAbsent(mmName,
                                mmPlugin.getMotionModelParameters());
                        // Keyed by the trimmed name; request inputs must name the model with
                        // exactly this string for the lookup in processLostPersonInputs to
                        // succeed.
                        motionModelNameToMotionModelPlugins.putIfAbsent(mmName, mmPlugin);
                        // Stored so getMotionModelGeospatialDescriptions can answer without going
                        // back to the plugin.
                        motionModelToGeospatialInputDescriptions.putIfAbsent(mmName,
                                mmPlugin.getMotionModelGeospatialDescriptions());
                        // Metadata is read once at configure time; later changes inside the plugin
                        // are not seen through nameToPluginMetadata.
                        nameToPluginMetadata.putIfAbsent(mmName, mmPlugin.getMetadata());

                        LOGGER.info("Found motion model plugin with name {}", mmName);
                    } else {
                        LOGGER.error("Duplicate motion model plugin name: '{}'", mmName);
                    }
                }
            }
        }

        // Unlike the motion model list, this split regex also consumes whitespace around commas,
        // so "a , b" yields "a" and "b".
        String downloaderNamesString = (String) config.get("downloader plugin names");
        if (downloaderNamesString != null) {
            String[] downloaders = downloaderNamesString.split("\\s*,\\s*");
            for (String downloader : downloaders) {
                DataDownloader downloaderPlugin = (DataDownloader) context.getUtilityPluginManager()
                        .getPluginByName(downloader);
                // A downloader name that cannot be resolved is fatal to configuration, whereas an
                // unresolved motion model name is only logged.
                if (downloaderPlugin == null) {
                    String msg = "Unable to find dataDownloader with name: " + downloader;
                    LOGGER.error(msg);
                    throw new InsufficientConfigurationException(msg);
                }
                // Downloaders are indexed by the area data type they report; if two share a type,
                // the one listed later replaces the earlier one.
                String dataType = downloaderPlugin.getAreaDataType();
                dataTypeToDataDownloader.put(dataType, downloaderPlugin);
            }
        }
        //downloaders are optional
        osppreConfig.setDataDownloaders(dataTypeToDataDownloader);

    }

    // Gives every point the same weight of 1/n, for example 0.25 each for four points, and then
    // uses the weighted version; with an empty list the double division gives Infinity but the
    // weight list is empty.
    @Override
    public double[][] createArrayFromPointsList(BoundingBox bbox, List<LatLonGeo> points) {

        // each weight should be uniform
        Double weight = 1.0 / points.size();

        // Create list of weights to replicate in create array
        List<Double> weights = Collections.nCopies(points.size(), weight);

        // Call create array from weighted points list function
        return createArrayFromWeightedPointsList(bbox, points, weights);
    }

    // Turns weighted points into a grid of cell probabilities over the box; the configuration's
    // strict-resolution flag chooses between fixed-size cells and a cell count derived from the
    // box.
    @Override
    public double[][] createArrayFromWeightedPointsList(BoundingBox bbox, List<LatLonGeo> points, List<Double> weights) {
        ContainmentMappingInternalRep containmentMapping;
        // This uses the same flag as checkAdjustBbox, which is what lets the box, already snapped
        // to whole cells, line up with the grid computed here.
        if (OsppreConfiguration.getInstance().getStrictResolution()) {
            // With a configured resolution of 500, for example, each cell is 500 / 1000.0 = 0.5 in
            // both directions.
            int subSamplingFactor = OsppreConfiguration.getInstance().getResolution();
            // cell size derived from the configured resolution, divided by 1000
            double dLongInKm = subSamplingFactor / 1000.0;
            // Latitude and longitude cells are the same size because both come from the same
            // resolution value.
            double dLatInKm = subSamplingFactor / 1000.0;
            // The cell counts are derived from the same resolution and box, and element 0 and
            // element 1 are passed in that order to the constructor.
            int[] numLatNumLon = ContainmentMap.getNumLatNumLonForFixedCellSize(subSamplingFactor, bbox);
            containmentMapping = new ContainmentMappingInternalRep(bbox, numLatNumLon[0], numLatNumLon[1],
                    points, weights,
                    dLongInKm, dLatInKm
            );
        } else {

            // Determine nMLon & nLat based on OSPPRE constants
            int[] numLonAndLat = ContainmentMap.determineNumLonAndNumLat(
                    bbox,
                    2500,
                    0.2);

            // create the cell probs based on the length and width of the bounding box
            containmentMapping = new ContainmentMappingInternalRep(bbox, numLonAndLat[0], numLonAndLat[1],
                    points, weights);

        }

        // Get the cell probs array
        double[][] cellProbs = containmentMapping.getCellProbs();

        // The returned array belongs to the caller; no copy is kept here.
        return cellProbs;
    }

    // Returns the deserialized inputs, or null after the error has already been recorded on sum
    // and sent to the client, so callers only need to stop on null.
    public LostPersonInputs deserializeLPI(IntelReportInputType inputType, Message message, StatusUpdateMessage sum, String requestString) {

        // The cast relies on isApplicableTo having accepted only StringPayload messages.
        StringPayload sp = (StringPayload) message.getPayload();
        String json = sp.getContent();
        LostPersonInputs lpInputs = null;
        try {
            lpInputs = getInputsFromJson(inputType, json);
            return lpInputs;
        } catch (TransformFailedException ex) {
            LOGGER.error("Error getting input object from JSON for request {}", requestString, ex);

            sum.addError(
                    "Error getting input object from JSON for request, " + requestString
                            + ", " + ex.getLocalizedMessage(), ex);
            // The client gets its error response here, so filter returns false without sending
            // anything more.
            FinderUtils.generateErrorResponseForClient(orchestrator, sum, message);
            return null;
        }
    }

    // Handles one accepted request from start to finish and returns true only when a lost-person
    // instance was created and stored; false means the request was rejected.
    @Override
    public boolean filter(Message message) {
        LOGGER.trace("Filtering message {} ", message.getMessageID());

        // The URI must be present and begin with requestPrefix, which isApplicableTo checks;
        // otherwise this cast or the substring would fail.
        String reqUri = (String) message.getMetadata(
                HttpRequestMetadata.HTTP_REQUEST_URI.toString());
        // For example "/FINDER/newLostPersonInstance/abc" becomes "abc", which selects the input
        // type below.
        String requestString = reqUri.substring(requestPrefix.length());

        // This id becomes the new instance's id, the status message id, and the "lpiuuid" metadata
        // value set in storeLPI.
        UUID uuid = UUID.randomUUID();

        // Status updates go back to the peer that sent the request; the other parent fields are
        // left null.
        StatusUpdateMessage sum = new StatusUpdateMessage(uuid,
                (UUID) null, null, message.getSource().getPeerId()
        );

        // The request string decides which input class the JSON is read into, so an unknown string
        // is rejected before any parsing.
        IntelReportInputType inputType = IntelReportInputType.getTypeFromRequestString(requestString);

        // An unknown type still sends an error response to the client before returning false.
        if (inputType == null) {
            String errorMessage = "No input type for " + requestString;
            sum.addError("ERROR", errorMessage);
            FinderUtils.generateErrorResponseForClient(orchestrator, sum, message);
            LOGGER.error(errorMessage);
            return false;
        }


        // A null result means deserializeLPI has already sent the error response.
        LostPersonInputs lpInputs = deserializeLPI(inputType, message, sum, requestString);
        if (lpInputs == null) {
            return false;
        }
        // Everything after parsing, from validation through storage, happens in
        // processLostPersonInputs.
        return processLostPersonInputs(message, uuid, sum, lpInputs);
    }

    // Builds one legend entry for each land cover code found in the data and makes sure every code
    // has a metadata item. Codes without an item get a copy of the highest-cost item, and the
    // patched metadata is saved through osppreConfig under the area data id. For example, with
    // codes {1, 2, 9} and items 1 (cost 2) and 2 (cost 5), code 9 is added as "unknown" with item
    // 2's cost, SOA factor and terrain parameter.
    public List<LandCoverLegendData> fixMissingLandcoverMetadata(StatusUpdateMessage sum, AreaData areaData) throws AbstractLandCoverData.LandcoverException {
        AbstractLandCoverData landcoverData = areaData.getLandcoverData();

        List<LandCoverLegendData> legendData = new ArrayList<>();
        Set<Short> unrecognizedCodes = new HashSet<>();
        // These are the codes that actually occur in the loaded data, not the codes the metadata
        // lists.
        Set<Short> dataCodes = landcoverData.getDataCodes();
        LOGGER.debug("All landcover codes: {}", dataCodes);

        LandCoverMetaData metaData = landcoverData.getMetaData();

        // With no metadata object at all, nothing can be looked up or patched, so the caller
        // receives a LandcoverException.
        if (metaData == null) {
            throw new AbstractLandCoverData.LandcoverException("Missing metadata object on landcover data", "");
        }

        // Legend order follows the iteration order of the code set, and entries for patched codes
        // are added after all recognised ones.
        for (short code : dataCodes) {

            if (!metaData.getCodes().contains(code)) { //if there's no metadata item for a code in the area data, add it to unrecognizedCodes
                unrecognizedCodes.add(code);
            } else { //if there is a metadata item for a code in the areadata, add it to legendData
                LandCoverMetaDataItem metaDataItem = metaData.getMetaDataItem(code);
                legendData.add(LandCoverLegendData.extractFromMetadata(metaDataItem));
            }
        }

        // Metadata is only rewritten and saved when at least one code was missing; otherwise the
        // legend is the only output.
        if (!unrecognizedCodes.isEmpty()) {
            List<LandCoverMetaDataItem> items = metaData.getMetaDataItemsAsList();

            LandCoverMetaDataItem mostRestrictiveItem;

            // With no items there is nothing to copy from, so the error is added to sum before
            // throwing, and getAreaData can abort without adding its own message.
            if (items.isEmpty()) {
                sum.addError("There is no landcover metadata!", "There is no landcover metadata!");
                throw new AbstractLandCoverData.LandcoverException("There is no landcover metadata!", "");
            } else {
                // The first item is the starting candidate, and the strict comparison means that
                // among items with equal cost the earliest one is kept.
                mostRestrictiveItem = items.get(0);

                for (LandCoverMetaDataItem item : items) {
                    if (item.getCost() > mostRestrictiveItem.getCost()) {
                        mostRestrictiveItem = item;
                    }
                }
            }

            String msg = "Unrecognized land cover code(s): " + unrecognizedCodes;
            LOGGER.warn(msg);
            // The client is warned which codes were replaced and with which item, so a new data
            // code is visible and not silently accepted.
            sum.addWarning(
                    msg,
                    "Replacing them with " + mostRestrictiveItem);

            for (short unrecognizedCode : unrecognizedCodes) {
                // The copy keeps the movement values of the most restrictive item but takes its
                // colour from UNKNOWN_METADATA, so patched cells look different on the map.
                LandCoverMetaDataItem newLandCoverMetaDataItem = new LandCoverMetaDataItem(
                        unrecognizedCode,
                        "unknown",
                        mostRestrictiveItem.getSoaFactor(), mostRestrictiveItem.getCost(),
                        mostRestrictiveItem.getTerrainResourceParameter(),
                        LandCoverFromImage.UNKNOWN_METADATA.getRed(),
                        LandCoverFromImage.UNKNOWN_METADATA.getGreen(),
                        LandCoverFromImage.UNKNOWN_METADATA.getBlue(),
                        "copy of most restrictive landcover metadata");

                // The new item is appended to the list taken from the metadata; the list is
                // written back below so the metadata contains it.
                items.add(newLandCoverMetaDataItem);
                legendData.add(LandCoverLegendData.extractFromMetadata(newLandCoverMetaDataItem));
            }

            //Use OsppreConfiguration to update AreaData
            metaData.setMetaDataItemsAsList(items);
            // The updated metadata is put back on the land cover data before the configuration
            // update so that the stored copy includes the new items.
            landcoverData.setMetaData(metaData);

            // Stores the patched land cover in the configuration under the area data id, so later
            // users of that area data id see the added items.
            osppreConfig.updateLandcover(areaData.getId(), landcoverData);
        }

        return legendData;
    }


    /**
     * This method gets areaData from OSPPRE configuration
     * for the types of areadata required to generate the motion model
     */
    protected AreaData getAreaData(Set<AreaDataType> requiredAreaData, StatusUpdateMessage sum, LostPersonInputs inputs, Message originalMessage, List<LandCoverLegendData> landCoverLegend, List<ElevationLegendData> elevationLegend) {
        // Returns the area data for the request, filling both legend lists by side effect, or null
        // once the client has already been sent an error.
        AreaData areaData;
        BoundingBox boundingBox = inputs.getBoundingBox();
        // Currents only have to be listed, not marked required, to switch to the maritime-only
        // path below.
        boolean needsCurrent = requiredAreaData.stream().anyMatch(areaType -> "Currents".equals(areaType.typeOfAreaData));
        // "wants" means the type is listed at all; "needs" below means it is listed and also
        // marked required, so a missing needed type aborts and a missing wanted type only warns.
        boolean wantsElevation = requiredAreaData.stream().anyMatch(areaType -> "Elevation".equals(areaType.typeOfAreaData));
        boolean needsElevation = requiredAreaData.stream().anyMatch(areaType -> "Elevation".equals(areaType.typeOfAreaData) && areaType.required);
        boolean needsLandcover = requiredAreaData.stream().anyMatch(areaType -> "Landcover".equals(areaType.typeOfAreaData) && areaType.required);
        boolean wantsLandcover = requiredAreaData.stream().anyMatch(areaType -> "Landcover".equals(areaType.typeOfAreaData));
        // Only downloaders for the requested data types are passed on, so a configured downloader
        // for an unrequested type is never used for this request.
        Map<String, DataDownloader> originalDataDownloaders = new HashMap<>();
        for (AreaDataType adt : requiredAreaData) {
            DataDownloader dd = dataTypeToDataDownloader.get(adt.typeOfAreaData);
            if (dd != null) {
                LOGGER.info("Using data downloader for LPI {} with Area Data of type {}",
                        inputs.getRequestId(),
                        adt.typeOfAreaData);
                originalDataDownloaders.put(adt.typeOfAreaData, dd);
            }
        }

        if (originalDataDownloaders.isEmpty())
            LOGGER.info("Not using any additional data downloader for LPI {}", inputs.getRequestId());

        LOGGER.info("Motion Model needsCurrent={}, needsElevation={}, wantsElevation={}, needsLandcover={}, wantsLandcover={}", needsCurrent, needsElevation, wantsElevation, needsLandcover, wantsLandcover);

        // The maritime path skips the elevation and land cover checks and the legend building
        // entirely, so both legend lists stay empty.
        if (needsCurrent) {
            try {
                areaData = osppreConfig.getMaritimeOnlyAreaData(boundingBox, inputs.getStartTime());
            } catch (URISyntaxException | IOException | NoKnownDataForTimeException e) {
                sum.addError("ERROR: Error downloading current data.", e);
                LOGGER.error("ERROR: Error downloading current data.", e);
                FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
                return null;
            }
        } else {
            // Elevation coverage is checked before loading: a box that reaches outside the
            // elevation model aborts only when elevation is required, and only warns when
            // elevation is just wanted.
            if (!osppreConfig.elevationDataContainsBBox(boundingBox)) {
                if (needsElevation) {
                    String msg = "ERROR: Part of the bounding box is outside the elevation model.";

                    sum.addError(
                            msg,
                            "Supplied bounding box: " + boundingBox.toString());

                    LOGGER.error("part of the bounding box is outside the elevation model, supplied bounding box: {}", boundingBox);
                    FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);

                    return null;
                } else if (wantsElevation) {
                    String msg = "Part of the bounding box is outside the elevation model. Supplied bounding box: " + boundingBox.toString();

                    sum.addWarning(
                            msg);
                    LOGGER.warn(msg);
                }
            }

            LandCoverMetaData landcoverMetadata = inputs.getLandcoverMetadata();
            LOGGER.debug("Landcover metadata from input: {}", landcoverMetadata);

            // Starting from null lets the check after the try catch the paths where an exception
            // was handled but no data was produced.
            areaData = null;

            try {
                // The false flag asks for real land cover first; the retry below passes true after
                // a land cover failure, which the messages there call trivial land cover.
                areaData = osppreConfig.getAreaData(
                        boundingBox, false,
                        landcoverMetadata,
                        requiredAreaData,
                        originalDataDownloaders);
                LOGGER.debug("Land cover data loaded ");
            } catch (NegativeArraySizeException | OutOfMemoryError e) {
                sum.addError("ERROR: This bounding box is too big for OSPPRE. Please use a smaller one.", e);
                FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
                LOGGER.error("Bounding box too big", e);
                return null;
            } catch (AbstractLandCoverData.LandcoverException e) {
                // When land cover is required there is no fallback, so the request fails even
                // though a warning about trivial data was added first.
                if (needsLandcover) {
                    sum.addWarning(e.getErrorForUser() + " Using trivial land cover data. ", e);
                    LOGGER.warn("Could not load land cover data, using trivial land cover data", e);
                    sum.addError("ERROR: Could not load landcover data", e);
                    FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
                    LOGGER.error("ERROR: Could not load landcover data", e);
                    return null;
                } else {
                    sum.addWarning(e.getErrorForUser() + " Using trivial land cover data. ", e);
                    LOGGER.warn("Could not load land cover data, using trivial land cover data", e);

                    try {
                        // The retry keeps the same box, metadata, data types and downloaders and
                        // changes only the flag.
                        areaData = osppreConfig.getAreaData(boundingBox, true, landcoverMetadata, requiredAreaData, originalDataDownloaders);
                    } catch (AbstractLandCoverData.LandcoverException e1) {
                        LOGGER.error("Could not load trivial land cover data!", e1);
                        sum.addError("ERROR: Could not load landcover data", e1);
                        FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
                        return null;
                    } catch (ElevationDataUnavailableException e1) {
                        if (needsElevation) {
                            sum.addError("ERROR: No elevation data is available for this area", e1);
                            FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
                            LOGGER.error("No available elevation data! for bounding box: {}. Error: ", boundingBox, e1);
                            return null;
                        } else if (wantsElevation) {
                            sum.addWarning("No available elevation data!", e1);
                            FinderUtils.sendUpdate(orchestrator, sum);
                            LOGGER.warn("No available elevation data!", e1);
                        }
                    }
                }
            } catch (ElevationDataUnavailableException e1) {
                if (needsElevation) {
                    sum.addError("ERROR: No elevation data is available for this area", e1);
                    FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
                    LOGGER.error("No available elevation data!", e1);
                    return null;
                } else if (wantsElevation) {
                    sum.addWarning("No available elevation data!", e1);
                    FinderUtils.sendUpdate(orchestrator, sum);
                    LOGGER.warn("No available elevation data!", e1);
                }
            }

            // Catches every path above that continued without producing area data, including
            // elevation being unavailable when it was not required.
            if (areaData == null) {
                sum.addError("ERROR: Could not load area data", "Area data is null");
                FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
                LOGGER.error("Could not load area data for bounding box: {}", boundingBox);
                return null;
            }

            LOGGER.debug("Areadata id: {}", areaData.getId());

            AbstractElevationData elevationData = areaData.getElevationData();

            // These quality checks run only when elevation is required; a null elevation set is
            // fatal here but not when elevation is only wanted.
            if (needsElevation) {
                LOGGER.info("Requires elevation data for lpi {}", inputs.getRequestId());
                if (elevationData != null) {
                    double minElevation = elevationData.getMinElevation();
                    double maxElevation = elevationData.getMaxElevation();

                    // Equal minimum and maximum means the elevation grid holds one value
                    // everywhere, which is worth a warning but not a failure.
                    if (minElevation != maxElevation) {
                        LOGGER.debug("Elevation data loaded successfully. Min: {}, Max: {}", minElevation, maxElevation);
                    } else {
                        String msg = "Elevation min is same as elevation max: " + minElevation;
                        sum.addWarning(msg);
                        LOGGER.error("Elevation min is same as elevation max: {} for AreaData {}", minElevation, areaData.getId());
                    }
                    double percentUnknown = elevationData.getPercentUnknown();
                    // Any unknown share above zero, for example 3.5, is passed on to the client as
                    // a warning with that percentage.
                    if (percentUnknown != 0) {
                        String msg = "Elevation data has some unknown values. " + percentUnknown + "% of the elevation data is unknown";
                        sum.addWarning(msg);
                        LOGGER.warn("Elevation data has some unknown values. {}% of the elevation data is unknown for AreaData {}", percentUnknown, areaData.getId());
                    }
                } else {
                    LOGGER.error("Could not load elevation data!");
                    sum.addError("ERROR: Elevation data is null", "Elevation data is null");
                    FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
                    return null;
                }
            }

            // The elevation legend is built whenever elevation data is present, even if the model
            // did not ask for elevation.
            if (elevationData != null) {
                elevationLegend.addAll(ImageUtils.calculateLegend(elevationData));
            }

            // Land cover metadata is patched and its legend built whenever land cover is listed; a
            // failure is fatal only when land cover is required, and the error text has already
            // been put on sum.
            if (wantsLandcover) {
                LOGGER.info("Requires landcover data for lpi {}", inputs.getRequestId());
                try {
                    landCoverLegend.addAll(fixMissingLandcoverMetadata(sum, areaData));
                } catch (AbstractLandCoverData.LandcoverException e) {
                    if (needsLandcover) {
                        FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
                        return null;
                    } else {
                        LOGGER.info("Error with (unnecessary) landcover data: {}", e);
                    }
                }
            }
        }
        // A non-null result means the legend lists have been filled as far as the data allows.
        return areaData;
    }

    /**
     * Generate LostPersonInputs object from JSON
     */
    public LostPersonInputs getInputsFromJson(
            IntelReportInputType inputType,
            String json) throws TransformFailedException {
        // The raw JSON is logged at debug level before parsing.
        LOGGER.debug("json input: {}", json);

        try {
            // The target class comes from the input type, so each request string maps to its own
            // input container; mapper must already be set by initialize.
            return mapper.readValue(json, inputType.getInputContainerClass());
        } catch (IOException e) {
            throw new TransformFailedException("Could not convert json to " + inputType.getInputContainerClass().getName(), e);
        }
    }

    // Builds the last-known-position report from the inputs through IntelReportInputType, turns
    // reflection failures into TransformFailedException, and gives every report the fixed credence
    // 0.9.
    public AbstractIntelReport getIntelReport(LostPersonInputs inputs)
            throws TransformFailedException {
        AbstractIntelReport intelReport;
        try {
            LOGGER.debug("Lost person inputs: {}", inputs);
            intelReport = IntelReportInputType.getIntelReportFromInputs(inputs);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                 | InvocationTargetException | NoSuchMethodException | SecurityException e) {
            throw new TransformFailedException("Unsure how to construct intel report for " + inputs, e);
        }
        // set the credence value for the intel report
        intelReport.setCredence(0.9);
        return intelReport;
    }

    // Returns the attribute descriptions of one plugin as a new TreeSet, so callers cannot change
    // the stored set through it, or null for a name that was never registered.
    public SortedSet<MotionModelAttributeDescription> getMotionModelAttrs(String motionModelPluginName) {
        Set<MotionModelAttributeDescription> rawAttrs = motionModelToAttrDescriptions.get(motionModelPluginName);

        if (rawAttrs != null) {
            Comparator<MotionModelAttributeDescription> comparator = Comparator.comparing(MotionModelAttributeDescription::getName);
            SortedSet<MotionModelAttributeDescription> sortedAttrs = rawAttrs
                    .stream()
                    .sorted(comparator)
                    .collect(Collectors.toCollection(TreeSet::new));

            return sortedAttrs;
        }

        return null;
    }

    // Must run after configure, because osppreConfig is only assigned there; it also sets the
    // mapper that JSON parsing needs.
    @Override
    public void initialize() throws RogerInstantiationException {
        mapper = OsppreObjectMapper.getInstance();
        osppreConfig.initializeOsppre(true, false);
    }

    // Accepts a message only when it carries a request URI that begins with requestPrefix and its
    // payload is a StringPayload, which are the two things filter and deserializeLPI depend on.
    @Override
    public boolean isApplicableTo(Message msg) throws MalformedMetadataException {
        String uri;
        boolean containsReqPrefix = false;
        if (msg.containsMetadata(
                HttpRequestMetadata.HTTP_REQUEST_URI.toString())) {
            uri = (String) msg.getMetadata(
                    HttpRequestMetadata.HTTP_REQUEST_URI.toString());
            LOGGER.debug("Request string: {}", uri);

            containsReqPrefix = uri.startsWith(requestPrefix);
        }

        boolean isStringPayload = StringPayload.class.isAssignableFrom(msg.getPayload().getClass());

        LOGGER.debug("Message contains request prefix,{},: {}, message is string payload: {}",
                requestPrefix, containsReqPrefix, isStringPayload);
        return containsReqPrefix && isStringPayload;
    }

    // Reads back a file written by appendToFile or writeFileToRelativePath, using the same
    // motionModelPluginData/relativeDir/filename layout.
    @Override
    public byte[] loadFileFromRelativePath(String relativeDir, String filename)
            throws FileNotFoundException, IOException {
        String fullRelativePath =
                MOTION_MODEL_PLUGIN_DATA_DIR_NAME
                        + File.separator
                        + relativeDir
                        + File.separator
                        + filename;
        File inputFile = RelativeFileLoader.getFileFromRelativePath(fullRelativePath);

        // The full resolved path goes into the exception so that the caller can see where the
        // lookup went.
        if (!inputFile.exists()) {
            throw new FileNotFoundException("Could not find file: " + inputFile.getAbsolutePath());
        }

        //read file into byte array
        byte[] fileData = new byte[(int) inputFile.length()];
        // The buffer is sized from the file length when the file is opened, so the file must stay
        // under the int range.
        try (FileInputStream fis = new FileInputStream(inputFile)) {
            fis.read(fileData);
        }

        return fileData;
    }

    // Runs the motion model for one parsed request. Missing person and goal parameters are
    // replaced with defaults, four fixed attribute keys are added, the named plugin is found and
    // its parameters are coerced and validated, and then the steps report progress as they go. It
    // returns false on any failure, in most cases after sending an error response, and otherwise
    // returns the result of storeLPI.
    protected boolean processLostPersonInputs(Message originalMessage, UUID uuid, StatusUpdateMessage sum, LostPersonInputs inputs) {
        LOGGER.info("request id: {}" , inputs.getRequestId());


        IsolatedPersonParameters ipp = inputs.getIpp();
        if (ipp == null) {
            LOGGER.debug("No Isolated Person Parameters provided in input, using default Isolated Person Parameters");
            ipp = new IsolatedPersonParameters();
        }
        MovementModelParameters gop = inputs.getGoalOrientedParams();
        if (gop == null) {
            LOGGER.debug("No Goal Oriented Parameters provided in input, using default Goal Oriented Parameters");
            gop = MovementModelParameters.getDefaultInstance();
        }
        // The same seed is passed to the plugin as an attribute and drives the sampling of the
        // report below, so equal seeds give the same sample points.
        long randomSeed = inputs.getRandomSeed();


        // A request without attributes still gets a map, because the reserved keys below must
        // always be present.
        Map<String, Object> attrNameToValues = inputs.getAttributeNameToValues();
        if (attrNameToValues == null) {
            attrNameToValues = new HashMap<>();
        }


        // These four fixed keys overwrite any values the request supplied under the same names.
        attrNameToValues.put("stay out of water", inputs.getStayOutOfWater());
        attrNameToValues.put("isolated person parameters", ipp);
        attrNameToValues.put("goal oriented parameters", gop);
        attrNameToValues.put("random seed", randomSeed);

        List<ExclusionZone> exclZones = inputs.getExclusionZones();
        // Collects the user-drawn exclusion zones and rendezvous points for the plugin; the fourth
        // argument is always null here.
        UserEnteredGeospatialData personalizedData = new UserEnteredGeospatialData(exclZones,
                inputs.getPolyExclnZones(),
                inputs.getRendezvousPoints(),
                null
        );

        String motionModelName = inputs.getTheModel();

        // core motion models are not handled by this plugin
        if (ScenarioInputs.isCoreMotionModel(motionModelName)) {
            // Core motion models are not handled here, so the method returns false without adding
            // an error or sending a response.
            return false;
        }

        MotionModelPlugin mmPlugin;
        mmPlugin = motionModelNameToMotionModelPlugins.get(motionModelName);
        // For an unknown model name the error is only added to sum; no response is sent to the
        // client from this branch.
        if (mmPlugin == null) {
            String errorMessage = "Could not find selected motion model with name {}";
            sum.addError(errorMessage, motionModelName);
            LOGGER.error(errorMessage, motionModelName);
            return false;
        }

        // coerce attribute values to the types the plugin expects
        typeCastParameters(attrNameToValues, mmPlugin);

        // Validation sees the coerced values, and the plugin can add its own details to sum before
        // this method adds the generic error.
        if (!mmPlugin.validateMotionModelParameters(attrNameToValues, personalizedData, sum)) {
            String errorMessage = "Error validating motion model parameters for Motion Model {}";
            sum.addError(errorMessage, mmPlugin.getName());
            FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
            LOGGER.error(errorMessage, mmPlugin.getName());
            return false;
        }

        // Checks if bounding box needs to be adjusted, if bounding box was not given in input
        // it creates a default bounding box centered around the intel report
        BoundingBox boundingBox = checkAdjustBbox(inputs);
        // The returned StatusUpdateMessage replaces sum, so every later step reports through the
        // object that was just sent.
        sum = FinderUtils.sendInProgressUpdate(orchestrator, "Step 1 of 6: Validated Input", sum);
        LOGGER.trace("Filtering message {} - step 1 of 6 - validated input", originalMessage.getMessageID());

        List<LandCoverLegendData> landCoverLegend = new ArrayList<>();
        List<ElevationLegendData> elevationLegend = new ArrayList<>();
        // Only the data types the chosen plugin declares are loaded, and the two legend lists are
        // filled in place for the LostPersonInfo built at the end.
        AreaData areaData = getAreaData(mmPlugin.getRequiredAreaData(),
                sum,
                inputs, originalMessage,
                landCoverLegend, elevationLegend);

        // A null result means getAreaData has already told the client why.
        if (areaData == null) {
            return false;
        }

        sum = FinderUtils.sendInProgressUpdate(orchestrator, "Step 2 of 6: Loaded GeospatialData.", sum);
        LOGGER.trace("Filtering message {} - step 2 of 6 - loaded GeospatialData", originalMessage.getMessageID());

        AbstractIntelReport intelReport;
        try {

            // The report has to be built after the box is fixed, because it is checked against
            // that box next.
            intelReport = getIntelReport(inputs);
        } catch (TransformFailedException ex) {
            sum.addError("Error generating LKP report from input: ", ex);
            FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);

            LOGGER.error("Error generating LKP report from input: {}", inputs, ex);

            return false;
        }

        // The last known position must lie inside the adjusted box; otherwise the samples and the
        // grid would not cover it.
        if (!intelReport.isContainedIn(boundingBox)) {
            sum.addError(
                    "ERROR: LKP report must be contained in bounding box.",
                    "LKP report must be contained in bounding box: " + boundingBox.toString() + "\t" + intelReport.toString());
            FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);

            LOGGER.error("LKP report, {}, is not contained in bouding box, {}", intelReport, boundingBox);

            return false;
        }

        // Draws 5000 starting points from the report with a random source seeded from the request,
        // passing the area data along with the seed.
        List<LatLonGeo> sampleLatLons = intelReport.createRandomSamples(5000,
                RandomSeeder.createRandomFromSeed(randomSeed),
                areaData);

        List<LatLonGeo> innerRing = new ArrayList<>();
        TimeZone timezone = inputs.getTimezone();
        LOGGER.debug("Timezone from input: {}.\n\tDefault timezone: {}", timezone, TimeZone.getDefault());
        // Without a time zone in the request, the movement schedule is read in the server's
        // default time zone.
        if (timezone == null) {
            timezone = TimeZone.getDefault();
            LOGGER.debug("Using default time zone, {}", timezone);
        }
        MovementSchedule moveSched = OsppreApiUtils.getMovementSchedule(inputs.getMoveSchedule(), timezone);

        LOGGER.debug("Using MotionModel={}", motionModelName);

        sum = FinderUtils.sendInProgressUpdate(orchestrator, "Step 3 of 6: Generating initial distribution", sum);
        LOGGER.trace("Filtering message {} - step 3 of 6 - generating initial distribution", originalMessage.getMessageID());
        // Bundles everything the plugin needs to generate the initial distribution, including sum,
        // so the plugin can report progress on the same status message.
        MotionModelInput mmi = new MotionModelInput(uuid, personalizedData, areaData, attrNameToValues, moveSched,
                inputs.getStartTime(), sampleLatLons, sum);

        // The plugin's result may be null or invalid; both cases are rejected below before
        // anything is stored.
        MotionModelResult mResult = mmPlugin.generateInitialDistribution(mmi);
        LOGGER.debug("Motion model result: {}", mResult);

        if (mResult == null) {
            sum.addError("ERROR: Invalid Motion Model Result!", "Result is null");
            FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
            LOGGER.error("Null Motion Model Result");

            return false;
        }

        // The result checks itself, and the ValidationInfo text is passed to the client as the
        // error detail.
        ValidationInfo validationInfo = mResult.validate();
        if (!validationInfo.isValid()) {
            sum.addError("ERROR: Invalid Motion Model Result!", validationInfo.toString());
            FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
            LOGGER.error("Invalid Motion Model Result: {}", validationInfo);

            return false;
        }

        // The log treats more than 100 distributions as unusual and shows them as days at 24 per
        // day, for example 240 distributions as 10 days, with integer division.
        int numDists = mResult.getInitialDistribution().size();
        if (numDists > 100) {
            LOGGER.warn("Plugin generated {} ({} days worth) of distributions", numDists, numDists / 24);
        } else {
            LOGGER.info("Plugin generated {} distributions", numDists);
        }

        // Keeps the area data id, the plugin and its result together, so the stored scenario state
        // can be tied back to its area data and model.
        MultiScenarioState scenariosState = new MultiScenarioState(areaData.getId(), mmPlugin, mResult);
        scenariosState.setInitializingIntelReport(intelReport);

        List<DataDownloaderLegend> dataDownloaderLegends = new ArrayList<>();
        // Each additional data set from a downloader adds a legend entry under its map key; with
        // no additional data the list stays empty.
        if (areaData.getAdditionalData() != null) {
            for (Map.Entry<String, AdditionalData> entry : areaData.getAdditionalData().entrySet()) {
                dataDownloaderLegends.add(new DataDownloaderLegend(entry.getKey(), entry.getValue().getLegend()));
            }
        }
        // Creating LostPersonInfo
        LostPersonInfo LostPersonInfo = new LostPersonInfo(inputs, uuid, areaData.getId(), elevationLegend, landCoverLegend, dataDownloaderLegends);

        // Pairs the descriptive info with the scenario state into the object that storeLPI saves.
        LostPersonInstance lostPersonInstance = new LostPersonInstance(LostPersonInfo, scenariosState);

        // Storage is the last step and its result becomes the method's result.
        return storeLPI(originalMessage, uuid, sum, inputs, lostPersonInstance);
    }

    // Must follow configure, because it uses both the storage plugin and the filled plugin map to
    // restore saved motion model data before the flag is set.
    @Override
    public void start() {
        storagePlugin.restoreMotionModelData(motionModelNameToMotionModelPlugins);
        started = true;
    }

    // Tags the original message with the new instance's id and name, saves the instance through
    // the storage plugin, and sends the final update; an IOException from storage becomes an error
    // response and false.
    protected boolean storeLPI(Message originalMessage, UUID uuid, StatusUpdateMessage sum, LostPersonInputs inputs, LostPersonInstance lostPersonInstance) {
        originalMessage.setMetadataValue(
                "lpiuuid",
                uuid.toString());

        // A request without a name is given the placeholder "LPI Name".
        originalMessage.setMetadataValue(
                "lpiName",
                inputs.getName() == null ? "LPI Name" : inputs.getName());

        try {
            storagePlugin.createLostPersonInstance(lostPersonInstance);
        } catch (IOException e) {
            LOGGER.error("Error storing LPI: {}", lostPersonInstance, e);
            sum.addError("Error: Unable to save lost person instance", e);
            FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);

            return false;
        }

        // The name in the done message comes from the stored instance's metadata, not directly
        // from the request.
        String lpiName = lostPersonInstance.getMetadata().getName();
        LOGGER.debug("stored LostPersonInstance name={}, id={}", lpiName, uuid);

        LOGGER.trace("Filtering message {} - step 6 of 6 - stored lpi", originalMessage.getMessageID());
        FinderUtils.sendDoneUpdate(
                orchestrator, "Step 6 of 6: Successfully created Lost Person Instance " + lpiName,
                sum, originalMessage
        );

        return true;
    }

    // Coerces attribute values to the types each plugin attribute declares, since JSON input may
    // hold them as strings. Only String values are parsed; other numbers are converted where Double
    // or Long is declared, and any other value is cast directly.
    // Attributes typed Object, values already of the declared type, and names missing from the map
    // are left untouched.
    public void typeCastParameters(Map<String, Object> motionModelSdkParameters, MotionModelPlugin motionModelPlugin) {
        // values may have been deserialized as strings

        Set<MotionModelAttributeDescription> parameters = motionModelPlugin.getMotionModelParameters();

        // Only attributes the plugin declares are checked; extra keys in the map, such as the
        // reserved ones added earlier, pass through unchanged unless the plugin declares them.
        for (MotionModelAttributeDescription attr : parameters) {
            if (motionModelSdkParameters.containsKey(attr.getName())) {
                // An attribute declared as Object accepts any value, so nothing is converted.
                if (!(Object.class.equals(attr.getType()))) {
                    Object obj = motionModelSdkParameters.get(attr.getName());
                    // A value that already has the declared type is left as it is, so the
                    // conversion below only handles values that do not match.
                    if (!(attr.getType().isInstance(obj))) {
                        try {
                            LOGGER.debug("Expected type: {}", attr.getType());
                            Object typeCastObj;

                            // For example, the string "3.5" becomes 3.5, and an Integer 7 becomes
                            // 7.0 through doubleValue.
                            if (Double.class.equals(attr.getType())) {

                                if (obj instanceof String) {
                                    typeCastObj = Double.parseDouble((String) obj);
                                } else if (obj instanceof Number) {
                                    typeCastObj = ((Number) obj).doubleValue();
                                } else {
                                    typeCastObj = (Double) obj;
                                }
                                motionModelSdkParameters.put(attr.getName(), typeCastObj);
                            } else if (Integer.class.equals(attr.getType())) {
                                if (obj instanceof String) {
                                    typeCastObj = Integer.parseInt((String) obj);
                                } else {
                                    typeCastObj = (Integer) obj;
                                }
                                motionModelSdkParameters.put(attr.getName(), typeCastObj);
                            } else if (Long.class.equals(attr.getType())) {
                                if (obj instanceof String) {
                                    typeCastObj = Long.parseLong((String) obj);
                                } else if (obj instanceof Integer) {
                                    typeCastObj = ((Integer) obj).longValue();
                                } else {
                                    typeCastObj = (Long) obj;
                                }
                                motionModelSdkParameters.put(attr.getName(), typeCastObj);
                            } else if (Boolean.class.equals(attr.getType())) {
                                if (obj instanceof String) {
                                    typeCastObj = Boolean.parseBoolean((String) obj);
                                } else {
                                    typeCastObj = (Boolean) obj;
                                }
                                motionModelSdkParameters.put(attr.getName(), typeCastObj);
                            } else {
                                // A declared type with no conversion rule leaves the value
                                // unconverted and moves on to the next attribute.
                                LOGGER.error("Unrecognized expected type: {} for attribute: {}", attr.getType(), attr);
                                continue;
                            }
                        } catch (NumberFormatException e) {
                            // A string that does not parse, such as "abc" for an Integer, is
                            // logged and left in the map as the original string.
                            LOGGER.error("Error parsing attribute: {}. Value: {}", attr, motionModelSdkParameters.get(attr.getName()));
                        }
                    }
                }
            }
        }


    }

    // Writes the bytes to motionModelPluginData/relativeDir/filename, creating parent directories
    // as appendToFile does, but without the append flag, so an existing file is replaced.
    @Override
    public void writeFileToRelativePath(String relativeDir, byte[] data, String filename)
            throws FileNotFoundException, IOException {
        String fullRelativePath =
                MOTION_MODEL_PLUGIN_DATA_DIR_NAME + File.separator + relativeDir + File.separator + filename;

        File outputFile = RelativeFileLoader.getFileFromRelativePath(fullRelativePath);
        File parent = outputFile.getParentFile();

        if (parent != null) {
            if (!parent.exists()) {
                if (!parent.mkdirs()) {
                    throw new IllegalStateException("Couldn't create dir: " + parent);
                }
            }
        }

        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            fos.write(data);
        }
    }

    // Returns the live map, so anything the caller puts into it is seen by every later lookup.
    public ConcurrentMap<String,  Set<MotionModelAttributeDescription>> getMotionModelAttrs() {
        return motionModelToAttrDescriptions;
    }

    @Override
    public Set<AttributeDescription> getConfigurationAttributes() {
        return CONFIG_ATTRS;
    }

    @Override
    public Set<AttributeDescription> getGeneratedMessageAttributes() {
        // This plugin declares no generated message attributes and returns null for them.
        return null;
    }

    // Returns null for a name that configure did not register.
    public Set<GeospatialInputDescriptions> getMotionModelGeospatialDescriptions(String motionModelPluginName) {
        return motionModelToGeospatialInputDescriptions.get(motionModelPluginName);
    }

    @Override
    public MotionModelPlugin getMotionModelPlugin(String motionModelPluginName) {
        return motionModelNameToMotionModelPlugins.get(motionModelPluginName);
    }


    // Returns a new set built from the current metadata values, so changes to it do not reach the
    // map.
    public Set<MotionModelPluginMetadata> getMotionModelPluginMetadata() {
        return new HashSet<>(nameToPluginMetadata.values());
    }

    // Unlike the method above, this returns the map itself.
    public ConcurrentMap<String, MotionModelPluginMetadata> getMotionModelPluginMetadataMap() {
        return nameToPluginMetadata;
    }

    // File creation for model data is left to the storage plugin, which decides where files for a
    // parent id are kept.
    @Override
    public File getOrCreateFileForModelData(UUID parentId, String prefix, String suffix)
            throws IOException {
        return storagePlugin.createFileForModelData(parentId, prefix, suffix);
    }

    @Override
    public Map<Class<? extends Payload>, Class<? extends Payload>> getPayloadMap() {
        // No payload mapping is declared, so null is returned.
        return null;
    }

    @Override
    public Set<String> getPluggableMotionModelNames() {
        // Returns a copy of the registered names, so callers cannot add or remove plugins through
        // it.
        return new HashSet<>(motionModelNameToMotionModelPlugins.keySet());
    }

    @Override
    public Set<AttributeDescription> getRequiredMessageAttributes() {
        // No required message attributes are declared; isApplicableTo does the message checks
        // itself.
        return null;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public StatusUpdateMessage sendInProgressUpdate(String message, StatusUpdateMessage sum) {
        // Lets plugins report progress through this manager's orchestrator; the caller should keep
        // using the returned message, as processLostPersonInputs does.
        return FinderUtils.sendInProgressUpdate(orchestrator, message, sum);
    }

    @Override
    public void sendStatusUpdateMessage(StatusUpdateMessage msg) {
        // Sends the given message through the orchestrator without changing it.
        FinderUtils.sendUpdate(orchestrator, msg);
    }

    @Override
    public void stop() {
        // Only clears the flag; registered plugins and maps are kept, and filter still handles
        // messages.
        started = false;
    }

}
