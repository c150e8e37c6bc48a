/*
 * Handles JSON requests from external systems, such as sensor platforms, and turns them into
 * search tasking, lost-person-instance updates and Cursor-on-Target (CoT) messages. `filter`
 * passes each message to `service`, which parses the body, reads `msgType` and dispatches to one
 * branch per request kind; replies go back through `orchestrator` to the sender's peer address.
 * Three concurrent maps carry state between requests: registered assets with their addresses, the
 * inputs for each requested search, and the client to notify once that search is reported done. A
 * `SearchAsset` registration must come before a `SearchRequest` can task it, and a `SearchRequest`
 * should come before the matching `SearchUpdate` so its stored inputs and client are found. Every
 * read or change of a lost person instance happens while holding the lock returned by the storage
 * plugin.
 */
package com.bbn.roger.osppre.plugin;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.ProbabilityDistribution;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.bbn.landsar.searchtheory.ContainmentMappingInternalRep;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.AddressableEntity;
import com.bbn.roger.message.ByteArrayPayload;
import com.bbn.roger.message.HttpRequestMetadata;
import com.bbn.roger.message.Message;
import com.bbn.roger.message.MetadataUtils;
import com.bbn.roger.message.Payload;
import com.bbn.roger.message.RogerConnection;
import com.bbn.roger.message.StringPayload;
import com.bbn.roger.orchestration.GeneratedMessageAction;
import com.bbn.roger.orchestration.Orchestrator;
import com.bbn.roger.osppre.ChatMessageCreator;
import com.bbn.roger.osppre.api.Ack;
import com.bbn.roger.osppre.api.DeleteSearches;
import com.bbn.roger.osppre.api.ElevationGrid;
import com.bbn.roger.osppre.api.Error;
import com.bbn.roger.osppre.api.PointOfInterest;
import com.bbn.roger.osppre.api.PositionUpdate;
import com.bbn.roger.osppre.api.ProbabilityDistributionRequest;
import com.bbn.roger.osppre.api.ProbabilityUpdate;
import com.bbn.roger.osppre.api.SearchAsset;
import com.bbn.roger.osppre.api.SearchRequest;
import com.bbn.roger.osppre.api.SearchUpdate;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.plugin.FilterPlugin;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.PluginGoal;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.MalformedMetadataException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.search.BasicPathSearch;
import com.briletec.osppre.search.RecommendedSearchArea;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchInfo;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.osppre.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allows external systems with sensors or other descrete data inputs to interact with OSPPRE
 */
@Plugin(
    author = "Example Developers",
    dependencies = {
        "osppre-core-2.0.2.jar",
        "glimpse-util-3.1.0.jar",
        "jgrapht-core-1.3.1.jar",
        "gdal-1.7.2.jar",
        "allAdapters-0.0.1.jar",
        "commons-io-2.6.jar",
        "worldwind.jar",
        "joda-time-2.3.jar"
    },
    description = "A plugin to expose websockets API to external systems"
)
public class ExternalSearchAPIPlugin implements FilterPlugin {
    // Public altitude constant, in meters, with the same value as `TEN_THOUSAND_FEET_IN_METERS`
    // but typed as a double.
    public static final double DEFAULT_ALTITUDE = 3048.0;
    // Utility plugin name used by `configure` when the config has no "search storage plugin name"
    // entry.
    private static final String DEFAULT_SCENARIO_AND_SEARCHES_STORAGE_PLUGIN = "StoreScenariosAndSearchesPlugin";
    // One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
    static final long INTERVAL = 1000l*60l*60l;
    // JSON field whose text selects the branch in `service`; it is also written into the outgoing
    // lost-person-instance list so clients can tell that reply apart.
    public static final String MSG_TYPE = "msgType";
    // One hour in milliseconds (3,600,000); this is the step between successive probability
    // distributions in `sendProbabilityDistributions`.
    static final long ONE_HOUR = 60l*60l*1000l;
    // Config key for an optional fixed search path, and also the name of the matching entry in
    // `CONFIG_ATTRS`.
    public static final String SEARCH_PATH = "search path";
    // Altitude in meters given to every search path point built here, both configured and
    // recommended.
    public static final int TEN_THOUSAND_FEET_IN_METERS = 3048;
    private static final Logger LOGGER = LoggerFactory.getLogger(ExternalSearchAPIPlugin.class);
    // Filled once by the static block at the end of the class and returned as is by
    // `getConfigurationAttributes`.
    private static final Set<AttributeDescription> CONFIG_ATTRS = new HashSet<>();
    // Set by `initialize`; if several plugins are initialized, the last one replaces earlier ones.
    private static ExternalSearchAPIPlugin instance = null;
    protected ObjectMapper mapper;
    private MetadataUtils metadataUtil;
    protected Orchestrator orchestrator;
    private StoreScenariosAndSearchesPlugin storagePlugin;
    // Registered assets mapped to the peer address they registered from;
    // `sendSearchRequestMessage` sends tasking to that address.
    protected Map<SearchAsset, AddressableEntity<?>> searchAssets = new ConcurrentHashMap<>();
    // Inputs built for each `SearchRequest`, keyed by search id; a later `SearchUpdate` with the
    // same id reuses them in place of defaults.
    protected Map<UUID, SearchInputs> requestedSearches = new ConcurrentHashMap<>();
    // Fixed search path parsed in `configure`; when non-empty, `determineSearchArea` uses it in
    // place of a recommended search.
    List<LatLonGeo> searchPath = null;
    // Pending status reply and client address per search id; an entry is added by a successful
    // `SearchRequest` and removed by `sendStatusUpdateMessage` after the first matching
    // `SearchUpdate`.
    private Map<UUID, Pair<StatusUpdateMessage, AddressableEntity<?>>> clientSearchRequests = new ConcurrentHashMap<>();

    // Removes the listed searches, or every stored search when the list is null or empty, from
    // both the in-memory instance and storage. It then saves the instance and replies with the new
    // cumulative probability of detection. Returns false on every path, so delete requests are
    // never forwarded.
    private boolean deleteSearch(Message message, JsonNode body) throws IOException, JsonProcessingException {
        DeleteSearches deleteSearches = mapper.convertValue(body, DeleteSearches.class);
        LOGGER.info("Got delete search message: {}", deleteSearches);

        List<UUID> searchIdsToDelete = deleteSearches.getSearchIds();
        if (searchIdsToDelete == null) {
            searchIdsToDelete = new ArrayList<>();
        }

        UUID lpiId = deleteSearches.getLpiId();

        // This method never calls `lock()`, only `unlock()` in the finally block, so a non-null
        // lock is treated as already held; null means no such instance is stored.
        Lock readWriteLockForLostPersonInstance = storagePlugin.getWriteLockForLostPersonInstance(lpiId);

        if (readWriteLockForLostPersonInstance != null){
            try {
                LostPersonInstance lostPersonInstance = storagePlugin.getLostPersonInstance(lpiId);

                LOGGER.info("LPI CumulativeProbabilityOfDetection: {}", lostPersonInstance.getCumulativeProbabilityOfDetection());

                // Search removal has to take place for both the stored LPI and the active one
                List<SearchInfo> searches = storagePlugin.getSearches(lpiId);

                // No search Ids provided, so let's delete all the searches
                if (searchIdsToDelete.isEmpty()){
                    // Ids are gathered from storage, not from the in-memory instance, so "delete
                    // all" covers exactly what storage holds.
                    for (SearchInfo searchInfo: searches){
                        searchIdsToDelete.add(searchInfo.getSearchId());
                    }
                }

                for (UUID searchId: searchIdsToDelete){
                    lostPersonInstance.removeSearch(searchId);

                    // No checks for success here
                    storagePlugin.removeSearch(lpiId, searchId);
                }

                // Saving the instance after the removals keeps the stored copy's cumulative
                // probability in step with the searches that were deleted.
                storagePlugin.updateLostPersonInstance(lostPersonInstance);

                LOGGER.info("LPI CumulativeProbabilityOfDetection: {}", lostPersonInstance.getCumulativeProbabilityOfDetection());

                // The reply is sent while the lock is still held, so it reports the value computed
                // under that lock.
                sendResponseMessage(message, new StringPayload(mapper.writeValueAsString(
                        new ProbabilityUpdate(lpiId, lostPersonInstance.getCumulativeProbabilityOfDetection())
                )));


            } finally {
                readWriteLockForLostPersonInstance.unlock();
            }

        }else{
            final String errorString = "No Such LPI: " + lpiId;
            LOGGER.error(errorString);
            sendResponseMessage(message, new StringPayload(mapper.writeValueAsString(
                    new Error(errorString)
            )));

            // No lpi found with that ID, don't forward the message
            return false;
        }

        // Deleted searches are never forwarded
        return false;
    }

    // Returns the configured path when there is one; otherwise it asks the instance for a
    // recommended search and turns it into a two-point line at `TEN_THOUSAND_FEET_IN_METERS`.
    // Returns an empty list when the instance has no lock, meaning it is unknown, and `service`
    // reports that as "No search area".
    private List<LatLonGeo> determineSearchArea(SearchRequest searchRequest, SearchInputs searchInputs) throws IOException {
        List<LatLonGeo> searchPathPoints = new ArrayList<>();

        if (searchPath != null && !searchPath.isEmpty()){
            LOGGER.debug("Using searchPath from configuration");
            searchPathPoints.addAll(this.searchPath);
        }else{

            UUID lpiUuidToSearch = searchRequest.getLpiId();
            Lock readWriteLockForLostPersonInstance = storagePlugin.getWriteLockForLostPersonInstance(lpiUuidToSearch);

            if (readWriteLockForLostPersonInstance != null) {
                try {
                    LostPersonInstance lostPersonInstance = storagePlugin.getLostPersonInstance(lpiUuidToSearch);

                    // The recommendation uses the request's sweep width, duration and speed from
                    // `searchInputs`, together with the shared area data manager.
                    SearchInfo bestSearch = lostPersonInstance.recommendSearch(OsppreConfiguration.getInstance().getAreaDataManager(),
                            searchInputs);

                    LOGGER.info("Recommended search has probability of detection: {}", bestSearch.getPdThisSearch());

                    searchPathPoints.addAll(getSearchPathFromSuggestedSearch(bestSearch, TEN_THOUSAND_FEET_IN_METERS));

                    // Once its area has been read, the recommended search is removed from the
                    // instance, so only the search later reported through `SearchUpdate` is added
                    // to it.
                    lostPersonInstance.removeSearch(bestSearch.getSearchId());

                } finally {
                    readWriteLockForLostPersonInstance.unlock();
                }
            }
        }
        return searchPathPoints;
    }

    // Returns the id of the first asset the map's iterator yields, which is not necessarily the
    // first one registered; with no assets it returns a new random UUID on each call.
    private UUID getSearchAssetUUID() {
        if (searchAssets.isEmpty()) {
            LOGGER.warn("No search assets registered");
            return UUID.randomUUID();
        } else {
            if (searchAssets.size() > 1) {
                LOGGER.warn("multiple search assets registered");
            }

            return searchAssets.keySet().iterator().next().getAssetId();
        }
    }

    // Reduces a recommended search area to a single straight leg through the area's reference
    // location. It finds the lat/lon bounding box of the representative points, then builds a
    // north-south leg along the location's longitude and an east-west leg along its latitude. The
    // leg kept is the one across the span whose length is closest to the sweep width.
    private List<LatLonGeo> getSearchPathFromSuggestedSearch(SearchInfo suggestedSearch, double altitude) {


        // Our request sends a set of lat/lon points because this is what the API works in
        RecommendedSearchArea recommendedSearchArea = suggestedSearch.getSearchArea();

        LatLonGeo locationGeo = recommendedSearchArea.getLocation();
        // The min bounds start at +MAX_VALUE and the max bounds at -MAX_VALUE, so the first point
        // always replaces all four.
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double maxLon = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE;

        List<LatLonGeo> searchArea = recommendedSearchArea.getRepresentativePoints();

        LOGGER.info("Recommended search: {}", searchArea);

        for (LatLonGeo pointOfInterest : searchArea) {

            double poiLat = pointOfInterest.getLatDeg();

            if (poiLat < minLat) {
                minLat = poiLat;
            }

            if (poiLat > maxLat) {
                maxLat = poiLat;
            }

            double poiLon = pointOfInterest.getLonDeg();

            if (poiLon < minLon) {
                minLon = poiLon;
            }

            if (poiLon > maxLon) {
                maxLon = poiLon;
            }
        }

        LOGGER.info("Bounds for recommended search: {}, {}, {}, {}", minLat, maxLat, minLon, maxLon);

        // Sweep width is stored in kilometers; e.g. 0.5 km becomes 500 m, so it can be compared
        // with distances in meters.
        double sweepWidthMeters = 1000.0 * suggestedSearch.getSearchParameters().getSweepWidthKm();


        // North and south need to have the same longitude (otherwise it would not be a straight line)
        LatLonGeo northApiGeo = new LatLonGeo(maxLat, locationGeo.getLonDeg(), altitude);
        LatLonGeo southApiGeo = new LatLonGeo(minLat, locationGeo.getLonDeg(), altitude);

        // East and West need to have the same latitude (otherwise it would not be a straight line)
        LatLonGeo eastTestPoint = new LatLonGeo(locationGeo.getLatDeg(), maxLon);
        // Unlike `eastTestPoint`, the points put into the returned path carry the altitude
        // argument.
        LatLonGeo eastApiGeo = new LatLonGeo(locationGeo.getLatDeg(), maxLon, altitude);
        LatLonGeo westApiGeo = new LatLonGeo(locationGeo.getLatDeg(), minLon, altitude);

        LatLonGeo centerTestPoint = new LatLonGeo(minLat, locationGeo.getLonDeg());
        // North-south span in meters, measured along the location's longitude from minLat to
        // maxLat.
        double nsDistM = centerTestPoint.getDistanceTo(northApiGeo);

        LatLonGeo westTestPoint = new LatLonGeo(locationGeo.getLatDeg(), minLon);
        // East-west span in meters, measured along the location's latitude from minLon to maxLon.
        double ewDistM = westTestPoint.getDistanceTo(eastTestPoint);

        LOGGER.info("sweepWidthM: {} nsDist: {}, ewDist: {}", sweepWidthMeters, nsDistM, ewDistM);

        // Now we need to choose an orientation. We will choose the orientation that is closest to the square of sweepWidth
        List<LatLonGeo> searchPath = new ArrayList<>();

        // Example: sweep 500 m, nsDist 600 m, ewDist 2000 m gives |100| < |1500|, so the path is
        // the west-east leg across the span whose height is near one sweep width. On a tie the
        // north-south leg is chosen.
        if (Math.abs(nsDistM - sweepWidthMeters) < Math.abs(ewDistM - sweepWidthMeters)) {
            // NS is closer to the square area.
            searchPath.add(westApiGeo);
            searchPath.add(eastApiGeo);

        } else {
            searchPath.add(northApiGeo);
            searchPath.add(southApiGeo);
        }

        return searchPath;


    }

    // Only logs: a warning when the search starts before the instance's start time, and the share
    // of points inside the instance bounding box. For example, 3 of 4 points inside gives
    // "3/4=75.0%". The caller rejects an empty point list first, so the percentage never divides
    // by zero.
    private void searchValidation(LostPersonInstance lpi, long startTime, List<LatLonGeo> searchPoints) {
        if (lpi.getStartTime() > startTime) {
            LOGGER.warn("Search starts before LPI start time ({})", lpi.getStartTime());
        }


        BoundingBox lpiBb = lpi.getMetadata().getBoundingBox();
        int count = 0;

        for (LatLonGeo pt : searchPoints) {
            if (lpiBb.contains(pt)) {
                count++;
            }
        }

        LOGGER.info("{}/{}={}% search points are in the LPI bounding box: [north east: {}, south west: {}]. Search Path: {}",
                count, searchPoints.size(), 100 * count / (double) searchPoints.size(), lpiBb.calcNECorner(), lpiBb.calcSWCorner(), searchPoints);


    }


    // Sends one `ProbabilityDistribution` message per hour from `startTime` through `endTime`
    // inclusive, each as JSON bytes, to the request's sender. For example, start 0 and end
    // 9,000,000 ms (2.5 h) give times 0, 1 h and 2 h, which matches the logged count of 9,000,000
    // / 3,600,000 + 1 = 3. When `endTime` is before `startTime` nothing is sent.
    private void sendProbabilityDistributions(Message message, LostPersonInstance lpi, long startTime, long endTime) throws JsonProcessingException {
        MultiScenarioState mgs = lpi.getMultiScenarioState();
        BoundingBox boundingBox = lpi.getMetadata().getBoundingBox();

        // Generate maps at 30 m resolution
        int[] numLatNumLon = ContainmentMap.determineNumLonAndNumLat(boundingBox, Integer.MAX_VALUE, 0.03);

        LOGGER.debug("Numlat, numlon: {}", numLatNumLon);
        LOGGER.info("Creating {} probability distributions", ((endTime - startTime) / ONE_HOUR) + 1);

        for (long currentTime = startTime; currentTime <= endTime; currentTime += ONE_HOUR) {
            ProbabilityDistribution probDist = createProbabilityDistribution(lpi.getId(), boundingBox, numLatNumLon, mgs, currentTime);
            byte[] msgBytes = mapper.writeValueAsBytes(probDist);
            sendResponseMessage(message, new ByteArrayPayload(msgBytes));

        }
    }

    // Completes the exchange started by a `SearchRequest`: it takes the stored status message and
    // client address for the search id, fills in a summary with the new cumulative probability and
    // sends it. Because the entry is removed, a second update for the same search only logs a
    // warning.
    private void sendStatusUpdateMessage(BasicPathSearch basicPathSearch, double cumulativeProbabilityOfDetection) {
        Pair<StatusUpdateMessage, AddressableEntity<?>> statusUpdatePair = clientSearchRequests.remove(basicPathSearch.getSearchId());

        if (statusUpdatePair == null) {
            LOGGER.warn("No client info stored for searchId: {}", basicPathSearch.getSearchId());
            return;
        }

        try {
            LOGGER.debug("Sending update to client at: {}", statusUpdatePair.getSecond());
            StatusUpdateMessage statusUpdateMessage = statusUpdatePair.getFirst();
            statusUpdateMessage.setSummary("Search asset tasked. Cumulative Probability of success: " + cumulativeProbabilityOfDetection);
            statusUpdateMessage.setState((short) 2);
            sendResponseMessage(new StringPayload(mapper.writeValueAsString(statusUpdateMessage)), statusUpdatePair.getSecond());
        } catch (JsonProcessingException jpe) {
            LOGGER.error("Error writing status update message", jpe);
        }
    }

    // Resolves the storage plugin and the orchestrator, then optionally parses the fixed search
    // path. The cast throws `ClassCastException` if the named plugin is of another type.
    @Override
    public void configure(Map<String, Object> config, PluginContext pcontext) throws InsufficientConfigurationException {
        String storagePluginName = (String) config.get("search storage plugin name");

        if (storagePluginName == null) {
            storagePluginName = DEFAULT_SCENARIO_AND_SEARCHES_STORAGE_PLUGIN;
        }

        this.storagePlugin = (StoreScenariosAndSearchesPlugin) pcontext.getUtilityPluginManager().getPluginByName(storagePluginName);
        LOGGER.info("Loaded storage plugin with name {} from utility manager. Result: {}", storagePluginName, storagePlugin);

        this.orchestrator = pcontext.getOrchestrator();

        // Search path - optional
        if (config.containsKey(SEARCH_PATH)) {
            // This local variable shadows the `searchPath` field; the field is assigned through
            // `this.searchPath` below.
            String searchPath = (String) config.get(SEARCH_PATH);

            if (searchPath != null) {

                // The search path is expected to be a set of comma separated lat/lon values in Decimal Degrees units.
                // Lat,Lon,lat,lon
                String[] searchPathParts = searchPath.split(",");

                // Example: "42.0,-71.0,42.1,-71.1" splits into 4 parts and gives two points.
                // "42.0,-71.0,42.1" has 3 parts, so only an error is logged and the field stays
                // unset, which means recommended searches are used.
                if (searchPathParts.length >= 4 && searchPathParts.length % 2 == 0) {

                    this.searchPath = new ArrayList<>();
                    int searchPathIndex = 0;

                    // Each pass consumes one lat/lon pair; the even-length check above ensures
                    // `searchPathIndex + 1` stays in range.
                    while (searchPathIndex < searchPathParts.length) {

                        try {
                            double lat = Double.parseDouble(searchPathParts[searchPathIndex]);
                            double lon = Double.parseDouble(searchPathParts[searchPathIndex + 1]);

                            searchPathIndex += 2;

                            // Will need to adjust the altitude, if we use this value for anything other
                            // than search path generation.
                            this.searchPath.add(LatLonGeo.fromDeg(lat, lon, TEN_THOUSAND_FEET_IN_METERS));

                        } catch (NumberFormatException nfe) {
                            // A value that is not a number aborts configuration, with the partly
                            // filled path left in the field.
                            throw new InsufficientConfigurationException("Error parsing lat/lon Initial Geo Location", nfe);
                        }
                    }

                    LOGGER.debug("Set Search Path: {}", this.searchPath);
                } else {
                    LOGGER.error("At least two points are required for the search path, and there must be an even number of values.");
                }
            }
        }
    }

    /**
     * @param gridSizeThisRun - order is numlat, numlon
     */
    protected ProbabilityDistribution createProbabilityDistribution(UUID lpiId, BoundingBox lpiBoundingBox, int[] gridSizeThisRun, MultiScenarioState mgs, long timeThisRun) {
        // genDistributionAtTimeWithSearches() will update the mgs internal timestamp

        LOGGER.debug("Creating probability distribution for time={}", timeThisRun);

        // Uses the map from the motion model when there is one; otherwise it grids the weighted
        // sample points over the bounding box with the given lat/lon cell counts.
        DistOrMap dorm = mgs.genDistributionAtTimeWithSearches(timeThisRun);
        ContainmentMap pdfMap = dorm.map;
        if (null == pdfMap) {
            // No map available, so build one from the weighted distribution points
            List<LatLonGeo> pdfPoints = dorm.distribution.getPoints();
            List<Double> pdfPointsWeights = dorm.distribution.getWeights();
            pdfMap = new ContainmentMappingInternalRep(lpiBoundingBox, gridSizeThisRun[0], gridSizeThisRun[1], pdfPoints, pdfPointsWeights);
        }

        return new ProbabilityDistribution(lpiId, timeThisRun, pdfMap.getCellProbs(), lpiBoundingBox);
    }

    // Converts the request into search-generation inputs with a fixed number of legs. Sweep width
    // arrives in meters and is divided by 1000, e.g. 250 m becomes 0.25 km.
    protected SearchInputs createSearchInputsFromSearchRequest(SearchRequest searchRequest) {
        SearchGenerationParameters searchParameters = new SearchGenerationParameters(
                searchRequest.getSweepWidth() / 1000.0, // SweedwidthKm
                searchRequest.getDuration(), // timeOnStationHrs
                searchRequest.getSpeedKmPerHr(), // transitSpeedKph
                true, // reverseSearchPath
                1 // clue search index
        );

        searchParameters.setUseFixedNumLegs(true);

        // Sets inputs.time
        SearchInputs inputs = new SearchInputs(searchRequest.getLpiId(), searchRequest.getStartTime(),
                searchParameters, false);

        return inputs;
    }

    // An `IOException` from `service` is logged and the message is dropped (false). Other runtime
    // exceptions that `service` does not catch reach the caller.
    @Override
    public boolean filter(Message msg) {
        try {
            return service(msg);
        } catch (IOException ioe) {
            LOGGER.error("IO Exception: ", ioe);
            return false;
        }
    }

    /* (non-Javadoc)
     * @see com.bbn.roger.plugin.RogerPlugin#getGoals()
     */
    @Override
    public PluginGoal[] getGoals() {
        return new PluginGoal[]{PluginGoal.TRANSFORM_DATA_TYPE};
    }

    // Picks an instance id: any id from storage when there are some; otherwise the "id" of the
    // first element of the "lostPersonInstances" array in the metadata JSON. When neither gives an
    // id it returns a random UUID. An `IOException` or `NullPointerException` while reading the
    // JSON, for example when the field or the array is absent, is printed and the random UUID is
    // kept.
    protected UUID getLPIId() {
        // TEMP: For testing, pick an LPI by UUID
        UUID lpiId = UUID.randomUUID();
        Set<UUID> lpis = storagePlugin.getAllLPIIDs();

        if (lpis.isEmpty()) {
            LOGGER.error("no lpis!");

            String lpisMetadata = storagePlugin.getMetadataForAllLPIsAsJson();

            if (lpisMetadata == null) {
                LOGGER.warn("No LPI metadata");
                return lpiId;
            }

            try {
                LOGGER.info(lpisMetadata);
                JsonNode jsonNode = mapper.readTree(lpisMetadata);

                if (jsonNode != null) {
                    LOGGER.info("Node is of type: {}", jsonNode.getNodeType());

                    ObjectNode on = (ObjectNode) jsonNode;

                    Iterator<String> fieldNames = on.fieldNames();

                    while (fieldNames.hasNext()) {
                        LOGGER.debug("Node has field: {}", fieldNames.next());
                    }

                    ArrayNode lostPersonInstances = (ArrayNode) on.get("lostPersonInstances");
                    JsonNode firstLPINode = lostPersonInstances.get(0);

                    if (firstLPINode != null) {
                        LOGGER.debug(firstLPINode.asText());
                        lpiId = UUID.fromString(firstLPINode.get("id").asText());
                    }
                }

            } catch (IOException | NullPointerException ioe) {
                ioe.printStackTrace();
            }


        } else {
            LOGGER.info("Have {} lpis", lpis.size());
            // Takes whichever id the set's iterator returns first; no particular instance is
            // preferred.
            lpiId = lpis.iterator().next();   // any
        }

        return lpiId;
    }

    /**
     * ByteArrayPayloads Send and Receive this plugin operates on
     */
    @Override
    public Map<Class<? extends Payload>, Class<? extends Payload>> getPayloadMap() {
        Map<Class<? extends Payload>, Class<? extends Payload>> plugMap = new HashMap<Class<? extends Payload>, Class<? extends Payload>>();
        plugMap.put(StringPayload.class, StringPayload.class);
        plugMap.put(StringPayload.class, ByteArrayPayload.class);
        plugMap.put(ByteArrayPayload.class, StringPayload.class);
        plugMap.put(ByteArrayPayload.class, ByteArrayPayload.class);

        return plugMap;
    }

    @Override
    public void initialize() throws RogerInstantiationException {
        // Must run before `service`, `parseJson` or any send, because all of them use `mapper`.
        mapper = OsppreObjectMapper.getInstance();

        try {
            this.metadataUtil = MetadataUtils.getInstance();
        } catch (IOException e) {
            throw new RogerInstantiationException(e);
        }

        // Only one instance is reachable through `getInstance`; a second `initialize` replaces the
        // first after this warning.
        if (instance != null) {
            LOGGER.warn("Overwriting ExternalSearchAPIPlugin static instance. Was: {}, Changing to: {}", instance, this);
        }

        instance = this;
    }

    /**
     * Applies to messages whose request URI targets the external search API
     */
    @Override
    public boolean isApplicableTo(Message msg) throws MalformedMetadataException {

        // Matching ignores case because both the URI and the prefixes are lowercased; e.g.
        // "/FINDER/ExternalSearchAPI/ws" and "/externalsearchapi" both match, while
        // "/api/externalSearchAPI" does not.
        String requestUri = (String) msg.getMetadata(HttpRequestMetadata.HTTP_REQUEST_URI.toString());

        if (requestUri != null){
            if  (requestUri.toLowerCase().startsWith("/externalSearchAPI".toLowerCase()) ||
                    requestUri.toLowerCase().startsWith("/FINDER".toLowerCase() + "/externalSearchAPI".toLowerCase())){
                return true;
            }
        }

        LOGGER.debug("Not applicable to message with request uri: {}\nMessage metadata: {}",
                requestUri,
                msg.getMetadataReadOnly());

        return false;
    }

    // Reads the body as a JSON tree from a `StringPayload`'s text, or otherwise from the payload
    // bytes; an `IOException` is thrown when there is nothing to parse.
    protected JsonNode parseJson(Message msg) throws IOException, JsonParseException {
        String body = null;
        JsonNode buff = null;

        final Payload<?> payload = msg.getPayload();

        if (payload instanceof StringPayload) {
            body = ((StringPayload) payload).getContent();
            buff = mapper.readTree(body);
        } else {
            // ByteArrayPayload
            buff = mapper.readTree(msg.getPayload().getBytes());
        }

        // Missing body makes a null buff
        if (buff == null) {
            throw new IOException("No input to parse");
        }

        return buff;
    }

    // Replies to the peer that sent `msg`. A `NullPointerException` anywhere in the send, for
    // example when the message has no source, is logged and not rethrown, so a failed reply does
    // not stop the request's processing.
    protected void sendResponseMessage(Message msg, Payload<?> statusUpdateMessage) {

        try {
            AddressableEntity<?> sourceId = msg.getSource().getPeerId();
            sendResponseMessage(statusUpdateMessage, sourceId);
        } catch (NullPointerException e) {
            LOGGER.error("ROGER Connection didn't have a peer id to send response to. ROGER Connection: {}", msg.getSource());
        }
    }

    // Sends the request, now holding its search area, as JSON to the address the asset registered
    // from, then marks the asset unavailable.
    protected void sendSearchRequestMessage(SearchRequest searchRequest, SearchAsset searchAsset) throws IOException
    {
        AddressableEntity<?> destination = searchAssets.get(searchAsset);
        sendResponseMessage(new StringPayload(mapper.writeValueAsString(searchRequest)), destination);
        searchAsset.setAvailable(false);

        LOGGER.info("Sending search request to {} via {}", searchAsset, destination );

    }

    // Dispatches on the `msgType` value. Returns true, so the message, possibly transformed, is
    // forwarded, only for `PositionUpdate`, `PointOfInterest` and a `SearchUpdate` applied to a
    // known instance. Every other path, including errors and breaks out of the switch, reaches the
    // final return false. An `IllegalArgumentException`, which Jackson's `convertValue` throws
    // when the body does not fit the target type, becomes an `Error` reply.
    public boolean service(Message msgIn) throws IOException {

        try {


            JsonNode body;
            try {
                body = parseJson(msgIn);
            } catch (JsonParseException e) {
                final String errorString = "Error parsing json: " + e.getMessage();
                sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                        new Error(errorString)
                )));
                LOGGER.error("Error parsing json:", e);

                // Not a valid json message, so don't forward
                return false;
            }

            // `findValue` looks through the whole tree, so a `msgType` field nested inside an
            // object is also used when the top level has none.
            JsonNode msgtypenode = body.findValue(MSG_TYPE);

            if (msgtypenode == null) {
                LOGGER.error("No field '{}', in message {}", MSG_TYPE, msgIn.printMetadata());
                sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                        new Error("Missing requried field: '" + MSG_TYPE + "'")
                )));
                return false;
            }

            String msgType = msgtypenode.asText();
            LOGGER.info("Message type: {}", msgType);
            // Marks the message as JSON by default; the CoT branches overwrite this with the
            // ".cot" type before forwarding.
            msgIn.setMetadataValue("MIME_Type", metadataUtil.getMimeType(".json"));

            switch (msgType) {

                case "SearchAsset":
                    SearchAsset searchAsset = mapper.convertValue(body, SearchAsset.class);
                    // The asset is keyed by its `SearchAsset` value, so registering an equal asset
                    // again replaces the stored address with the newest sender's.
                    searchAssets.put(searchAsset, msgIn.getSource().getPeerId());
                    LOGGER.info("registered search asset: {}", searchAsset);
                    sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                            new Ack("got SearchAsset with id " + searchAsset.getAssetId())
                    )));
                    return false;

                case "SearchRequest":
                    SearchRequest searchRequest = mapper.convertValue(body, SearchRequest.class);
                    LOGGER.info("SearchRequest: {}", searchRequest);
                    final UUID assetId = searchRequest.getAssetId();
                    SearchAsset assetToTask = null;

                    // A status reply is always sent to the requester; it ends up holding either an
                    // error or the "Requested Search Asset" summary.
                    StatusUpdateMessage statusUpdateMessage = new StatusUpdateMessage(searchRequest.getLpiId(), searchRequest.getSearchId(),
                            null, msgIn.getSource().getPeerId()
                    );

                    // Linear scan by asset id, because the map is keyed by whole `SearchAsset`
                    // objects.
                    for (SearchAsset searchAssetKey : searchAssets.keySet()) {
                        if (searchAssetKey.getAssetId().equals(assetId)) {
                            assetToTask = searchAssetKey;
                            break;
                        }
                    }

                    if (assetToTask == null) {
                        statusUpdateMessage.addError("No asset with UUID: " + assetId,
                                "No asset with UUID: " + assetId + "\n" +
                                "Have assets: " + getSearchAssetsAsJSON());

                    } else {
                        SearchInputs searchInputs = createSearchInputsFromSearchRequest(searchRequest);
                        List<LatLonGeo> searchPath = determineSearchArea(searchRequest, searchInputs);
                        if (searchPath.isEmpty()) {
                            statusUpdateMessage.addError("No search area for LPI: " + searchRequest.getLpiId(),
                                    "No search area could be determined for LPI: " + searchRequest.getLpiId());
                        } else {
                            searchRequest.setSearchArea(searchPath);
                            statusUpdateMessage.setSummary("Requested Search Asset");

                            // Both entries are stored before the asset is tasked, so a
                            // `SearchUpdate` for this search id can find its inputs and client
                            // even if it arrives soon after.
                            clientSearchRequests.put(searchRequest.getSearchId(), new Pair<>(statusUpdateMessage, msgIn.getSource().getPeerId()));

                            requestedSearches.put(searchRequest.getSearchId(), searchInputs);
                            sendSearchRequestMessage(searchRequest, assetToTask);
                        }
                    }

                    sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                            statusUpdateMessage
                    )));

                    return false;

                case "PositionUpdate":

                    PositionUpdate positionUpdate = mapper.convertValue(body, PositionUpdate.class);
                    LOGGER.info("Got position update message: {}", positionUpdate);

                    LatLonGeo position = positionUpdate.getPosition();


                    // Reports the asset's position as a CoT event with a fixed type code; the uid
                    // comes from `getSearchAssetUUID`, so it is the same for every update only
                    // while at least one asset is registered.
                    String cotMessage = ChatMessageCreator.createSimpleCoTForType(
                            positionUpdate.getCallsign(),
                            position.getLatDeg(),
                            position.getLonDeg(),
                            position.getAltitude(),
                            "a-f-A-M-F-H",
                            getSearchAssetUUID()
                    );

                    // The payload is replaced in place and the message is forwarded instead of
                    // answered; no reply goes back to the sender.
                    msgIn.setPayload(new StringPayload(cotMessage));
                    msgIn.setMetadataValue("MIME_Type", metadataUtil.getMimeType(".cot"));

                    LOGGER.debug("CoT Message content: {}", cotMessage);
                    LOGGER.debug("CoT Message metadata: {}", msgIn.getMetadataReadOnly());

                    // Forward the message with transformed payload
                    return true;

                case "PointOfInterest":

                    PointOfInterest pointOfInterest = mapper.convertValue(body, PointOfInterest.class);
                    LOGGER.info("Got point of interest message: {}", pointOfInterest);

                    LatLonGeo pointOfInterestPosition = pointOfInterest.getPosition();
                    String cotType = ChatMessageCreator.getCotType(pointOfInterest.getPointType());
                    // A missing detail becomes an empty string so the CoT builder always gets
                    // text.
                    String detailPtart = (pointOfInterest.getDetail() != null) ? pointOfInterest.getDetail() : "";

                    // A new random uid per point makes each point of interest a separate CoT event
                    // rather than an update to an earlier one.
                    String poiCotMessage = ChatMessageCreator.createCoTPoIMessgae(
                            pointOfInterest.getCallsign(),
                            pointOfInterestPosition.getLatDeg(),
                            pointOfInterestPosition.getLonDeg(),
                            cotType,
                            UUID.randomUUID().toString(),
                            detailPtart
                    );

                    msgIn.setPayload(new StringPayload(poiCotMessage));

                    msgIn.setMetadataValue("MIME_Type", metadataUtil.getMimeType(".cot"));

                    LOGGER.debug("CoT Message content: {}", poiCotMessage);
                    LOGGER.debug("CoT Message metadata: {}", msgIn.getMetadataReadOnly());

                    // Unlike position updates, points of interest are both acknowledged to the
                    // sender and forwarded.
                    sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                            new Ack("got PointOfInterest. CoT=" + String.format("%s", poiCotMessage))
                    )));

                    // Forward the message with transformed payload
                    return true;

                // Records a reported search in the instance under its lock, stores it, replies
                // with the new cumulative probability, then notifies the client who requested the
                // search. A missing search id, an unknown instance or an empty area gives an
                // `Error` reply and no forwarding.
                case "SearchUpdate":
                    SearchUpdate su = mapper.convertValue(body, SearchUpdate.class);

                    LOGGER.info("Got search update message: {}", su);

                    UUID searchUpdateLPIId = su.getLpiId();
                    UUID searchId = su.getSearchId();
                    long searchStartTime = su.getStartTime();
                    double cumulativeProbabilityOfDetection = -1;

                    if (searchId == null) {
                        final String errorString = "SearchUpdate missing searchId";
                        LOGGER.error(errorString);
                        sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                                new Error(errorString)
                        )));
                        // `break` leaves the switch, so the method ends at the final return false.
                        break;
                    }


                    BasicPathSearch search;
                    SearchInputs searchInputs;
                    Lock readWriteLockForLostPersonInstance = storagePlugin.getWriteLockForLostPersonInstance(searchUpdateLPIId);

                    if (readWriteLockForLostPersonInstance != null) {
                        try {
                            LostPersonInstance lpiToUpdate = storagePlugin.getLostPersonInstance(searchUpdateLPIId);
                            List<LatLonGeo> searchPoints = su.getSearchArea();

                            if (searchPoints.isEmpty()) {
                                final String errorString = "Empty search area " + su.toString();
                                LOGGER.error(errorString);
                                sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                                        new Error(errorString)
                                )));
                                // Breaking out of the try still runs the finally block, so the
                                // lock is released before returning false.
                                break;
                            }

                            // Validation only, doesn't modify anything
                            searchValidation(lpiToUpdate, searchStartTime, searchPoints);

                            // End time is start plus duration in hours converted to milliseconds;
                            // e.g. duration 1.5 adds 5,400,000 ms. The sweep width is halved as
                            // the existing note says.
                            search = new BasicPathSearch(
                                    searchPoints,
                                    searchStartTime,
                                    (long) (searchStartTime + (su.getDuration() * 60 * 60 * 1000)),
                                    su.getSensorPos(),
                                    su.getSweepWidth() / 2.0  /* interpreted elsewhere as a half width */);
                            search.setSearchId(su.getSearchId());

                            // Inputs saved by the matching `SearchRequest` keep its search
                            // settings; without them, default parameters are built and only the
                            // values below are set.
                            searchInputs = requestedSearches.get(su.getSearchId());

                            if (searchInputs == null) {
                                LOGGER.warn("Didn't find searchInputs for searchId: {}", su.getSearchId());
                                searchInputs = new SearchInputs(searchUpdateLPIId, searchStartTime, new SearchGenerationParameters(), search.isCompleted());
                            }

                            SearchGenerationParameters searchGenerationParams = searchInputs.getSearchParameters();

                            if (searchGenerationParams == null) {
                                searchGenerationParams = new SearchGenerationParameters();
                                searchInputs.setSearchParameters(searchGenerationParams);
                            }

                            // The reported start time, duration and sweep width (meters to
                            // kilometers) overwrite what the request planned, so the probability
                            // update reflects what was actually flown.
                            searchInputs.setTime(searchStartTime);
                            searchGenerationParams.setTimeOnStationHrs(su.getDuration());
                            searchGenerationParams.setSweepWidthKm(su.getSweepWidth() / 1000.0);
                            search.setSearchGenerationParameters(searchGenerationParams);

                            // Adding the search returns the `SearchInfo` that is then stored; the
                            // instance is saved afterwards so storage holds the updated cumulative
                            // probability.
                            SearchInfo searchInfo = lpiToUpdate.addSearch(searchInputs, search);

                            // Store search now that we have a search id
                            storagePlugin.storeSearch(searchUpdateLPIId, searchInfo);
                            storagePlugin.updateLostPersonInstance(lpiToUpdate);

                            cumulativeProbabilityOfDetection = lpiToUpdate.getCumulativeProbabilityOfDetection();
                            LOGGER.info("Cumulative probability of detection: {}", cumulativeProbabilityOfDetection);
                            // Respond with a ProbUpdateMessage
                            sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                                    new ProbabilityUpdate(su.getLpiId(), cumulativeProbabilityOfDetection)
                            )));
                        } finally {
                            readWriteLockForLostPersonInstance.unlock();

                        }

                        // Called after the lock is released; sending to the client needs no lock
                        // on the instance.
                        sendStatusUpdateMessage(search, cumulativeProbabilityOfDetection);


                    } else {
                        final String errorString = "No Such LPI: " + searchUpdateLPIId;
                        LOGGER.error(errorString);
                        sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                                new Error(errorString)
                        )));
                        break;
                    }

                    searchInputs.getTime();
                    searchInputs.getSearchParameters().getTimeOnStationHrs();
                    // With these updates to the PDF we can set msg to go to client


                    msgIn.setMetadataValue("lpiuuid", searchUpdateLPIId.toString());

                    return true;

                case "DeleteSearches":

                    return deleteSearch(msgIn, body);


                case "getLostPersonInstances":
                    // Replies directly with the stored metadata JSON plus a `msgType` field; the
                    // cast assumes that metadata is a JSON object.
                    String lpiJSON = storagePlugin.getMetadataForAllLPIsAsJson();

                    LOGGER.info("JSON Metadata: {}", lpiJSON);
                    // Let's respond to the request directly

                    JsonNode jsonNode = mapper.readTree(lpiJSON);

                    LOGGER.info("JSON Metadata as a tree. Nodetype={}: {}", jsonNode.getNodeType(), jsonNode);

                    jsonNode.getNodeType();
                    ObjectNode on = (ObjectNode) jsonNode;

                    on.put(MSG_TYPE, "LostPersonInstances");

                    sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                            on
                    )));
                    break;

                case "getElevationGrid":
                    // The field name is "areaDataid", matched exactly with its case; a value that
                    // is not a UUID makes `UUID.fromString` throw `IllegalArgumentException`,
                    // which the outer catch turns into an `Error` reply.
                    JsonNode areaDataUuidNode = body.get("areaDataid");

                    if (areaDataUuidNode == null) {
                        sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                                new Error("Missing 'areaDataid' parameter")
                        )));
                        return false;
                    }
                    UUID areaDataId = UUID.fromString(areaDataUuidNode.textValue());

                    AreaData ad = OsppreConfiguration.getInstance().getAreaDataManager().loadAreaData(areaDataId);

                    if (ad == null) {
                        sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                                new Error("Unknown area data id: " + areaDataId)
                        )));
                    } else {
                        // The elevation grid is sent as bytes, while the error case above sends a
                        // string.
                        sendResponseMessage(msgIn, new ByteArrayPayload(mapper.writeValueAsBytes(
                                new ElevationGrid(ad.getElevationData().getElevationData())
                        )));
                    }

                    break;

                case "getProbabilityDistribution":
                    // We are expecting a ProbabilityDistributionRequest in the body
                    ProbabilityDistributionRequest probDistRequest = mapper.convertValue(body, ProbabilityDistributionRequest.class);

                    UUID lpiId = probDistRequest.getLpiId();
                    LOGGER.debug("LPI ID: {}", lpiId);

                    // The lock is released in the finally block only when one was obtained, and
                    // that also covers the early return for an unknown instance.
                    Lock distributionLock = storagePlugin.getWriteLockForLostPersonInstance(lpiId);
                    try {
                        // A null lock means the instance is unknown, so storage is not read and
                        // the "No Such LPI" error follows.
                        LostPersonInstance lpi = (distributionLock == null) ? null : storagePlugin.getLostPersonInstance(lpiId);
                        LOGGER.debug("Found lost person instance");

                        // TODO: check scenarioIds also or search assets (searches)?

                        if (lpi == null) {
                            final String errorString = "No Such LPI: " + lpiId;
                            LOGGER.error(errorString);
                            sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                                    new Error(errorString)
                            )));
                            return false;
                        }

                        sendProbabilityDistributions(msgIn, lpi, probDistRequest.getStartTime(), probDistRequest.getEndTime());
                    } finally {
                        if (distributionLock != null) {
                            distributionLock.unlock();
                        }
                    }

                    LOGGER.debug("sent distributions");
                    break;

                default:
                    final String errorString = "Unrecognized API request: " + msgType;
                    LOGGER.error(errorString);
                    sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                            new Error(errorString)
                    )));
                    break;
            }
        } catch (IllegalArgumentException iae) {
            LOGGER.error("Illegal Argument Exception: ", iae);
            sendResponseMessage(msgIn, new StringPayload(mapper.writeValueAsString(
                    new Error("Error parsing Json: " + iae.getMessage())
            )));
        }

        // Don't forward messages
        return false;
    }

    // Builds a new outgoing message with the empty connection marker as its source and a single
    // destination, then hands it to the orchestrator as a message for the external interface.
    // `orchestrator` must already be set by `configure`.
    protected void sendResponseMessage(Payload<?> statusUpdateMessage, AddressableEntity<?> sourceId) {
        Message msgOut = new Message();
        msgOut.setSource(RogerConnection.getEmptyMarker());
        msgOut.addDestination(sourceId);
        msgOut.setPayload(statusUpdateMessage);
        orchestrator.messageGenerated(msgOut, GeneratedMessageAction.EXTERNAL_INTERFACE);
    }

    // Returns the last plugin passed through `initialize`, or null if none has been.
    public static ExternalSearchAPIPlugin getInstance() {
        return instance;
    }

    @Override
    public Set<AttributeDescription> getConfigurationAttributes() {
        return CONFIG_ATTRS;
    }

    @Override
    public Set<AttributeDescription> getGeneratedMessageAttributes() {
        return Collections.emptySet();
    }

    @Override
    public Set<AttributeDescription> getRequiredMessageAttributes() {
        return Collections.emptySet();
    }

    public List<SearchAsset> getSearchAssets() {
        // Returns a copy of the registered assets, so callers can iterate while registrations
        // change the live map.
        return new ArrayList<>(this.searchAssets.keySet());
    }

    public String getSearchAssetsAsJSON() throws JsonProcessingException {
        return mapper.writeValueAsString(getSearchAssets());
    }

    static {
        // TODO: Search params?
        CONFIG_ATTRS.add(new AttributeDescription("search storage plugin name",
                "name of a plugin to store SearchScenarios and Searches",
                false, String.class, false));

        // Documents the format that `configure` parses: an even number of comma-separated
        // decimal-degree values, at least four, read in lat, lon order.
        CONFIG_ATTRS.add(new AttributeDescription(SEARCH_PATH,
                "search path to send for testing, in Decimal Degrees. For two points, this should be four values: Lat, Lon, lat, lon",
                false, String.class, false));
    }

}
