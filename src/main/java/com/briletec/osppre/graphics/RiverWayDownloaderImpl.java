/*
 * Fetches river data for a bounding box from an Overpass API endpoint and turns the JSON reply
 * into a RiverNetworkData. The flow runs from getData to getRiverWayData, which sends a query
 * through getRiverDataViaOverpass and passes the raw text to constructRiverNetworkData. Parsing
 * fills three maps: way id to ordered node ids, node id to coordinates, and node id to the set of
 * ways containing it. Elements other than ways and nodes are skipped.
 */
package com.briletec.osppre.graphics;

import talvator.OSPPRE.JsonArray;
import talvator.OSPPRE.JsonElement;
import talvator.OSPPRE.JsonMapper;
import talvator.OSPPRE.JsonObject;
import talvator.OSPPRE.JsonSyntaxException;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.RiverNetworkData;
import com.bbn.landsar.geospatial.data_downloader.AdditionalData;
import com.bbn.landsar.geospatial.data_downloader.DataDownloaderLegendRow;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OverpassApiClient;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RiverWayDownloaderImpl implements RiverWayDownloader {

    /**
     * One mapper instance is reused for every parse.
     */
    private final JsonMapper gson = new JsonMapper();

    private final Logger LOGGER = LoggerFactory.getLogger(RiverWayDownloaderImpl.class);

    private OverpassApiClient overpassApiClient;

    private static final String OVERPASS_API_RIVER_ELEMENTS_ATTR = "elements";

    private static final String OVERPASS_API_RIVER_WAY_ATTR = "way";

    private static final String OVERPASS_API_RIVER_TYPE_ATTR = "type";

    private static final String OVERPASS_API_RIVER_ID_ATTR = "id";

    private static final String OVERPASS_API_RIVER_NODE_ATTR = "node";

    private static final String OVERPASS_API_RIVER_NODES_ATTR = "nodes";

    private static final String OVERPASS_API_RIVER_LAT_ATTR = "lat";

    private static final String OVERPASS_API_RIVER_LON_ATTR = "lon";

    public RiverWayDownloaderImpl(String endpoint) {
        // Every query from this instance goes to this endpoint.
        this.overpassApiClient = new OverpassApiClient(endpoint);
    }

    private String getRiverDataViaOverpass(BoundingBox bb) {

        // Overpass BBox query for rivers. We want 'way' and 'relation' elements so we can get river
        // location data, but we also bring back all their nodes (both way nodes and standalone nodes).

        // Overpass QL format (bounding box area is southLat,westLon,northLat,eastLon)
        String boundingBoxArea = bb.getSouthLatDeg() + "," + bb.getWestLonDeg() + "," + bb
                .getNorthLatDeg() + "," + bb.getEastLonDeg();

        // "out;" prints the matched river elements, ">;" recurses down to their member ways and
        // nodes, and "out skel qt;" prints those with minimal fields. The relations that are
        // returned are later skipped by the parser. Example box: south 42.1, west −71.2, north
        // 42.5, east −70.9 becomes "42.1,-71.2,42.5,-70.9".
        String overpassQLQuery = "[out:json]\n"
                + "[timeout:25]\n"
                + ";\n"
                + "(\n"
                + "  node\n"
                + "    [\"waterway\"=\"river\"]\n"
                + "    (" + boundingBoxArea + ");\n"
                + "  way\n"
                + "    [\"waterway\"=\"river\"]\n"
                + "    (" + boundingBoxArea + ");\n"
                + "  relation\n"
                + "    [\"waterway\"=\"river\"]\n"
                + "    (" + boundingBoxArea + ");\n"
                + ");\n"
                + "out;\n"
                + ">;\n"
                + "out skel qt;";

        // Returns the response body as raw JSON text.
        String riverData = this.overpassApiClient.queryData(overpassQLQuery);

        return riverData;
    }

    @Override
    public AdditionalData getData(BoundingBox area) {
        return getRiverWayData(area);
    }

    @Override
    public List<DataDownloaderLegendRow> getLegend() {
        return Collections.<DataDownloaderLegendRow>emptyList();
    }

    @Override
    public String getAreaDataType() {
        return "Riverway";
    }

    @Override
    public RiverNetworkData getRiverWayData(BoundingBox bb) {

        // Use Overpass API to get all nodes and ways in the given bounding box area
        String overpassData = getRiverDataViaOverpass(bb);

        // Logged before parsing, so it reports only that the download finished.
        LOGGER.info("Downloaded riverine data for area successfully: {}", bb);

        return constructRiverNetworkData(overpassData);
    }

    @Override
    public RiverNetworkData constructRiverNetworkData(String overpassData) {

        // Convert to json object for parsing
        JsonObject overpassDataJsonObject = null;
        try {
            overpassDataJsonObject = gson.fromJson(overpassData, JsonObject.class);
        } catch (JsonSyntaxException e) {
            LOGGER.error("Exception while trying to parse river json object", e);
            // A syntax error yields null instead of an empty network, so callers must check for
            // null.
            return null;
        }

        // Parse json objects and put into data structures
        Map<String, LinkedList<String>> riverWayNodeIdMap = new HashMap<>();
        Map<String, LatLonGeo> riverNodeIdGeoMap = new HashMap<>();
        Map<String, Set<String>> riverNodeIdWayIdMap = new HashMap<>();
        try {
            JsonArray elements = overpassDataJsonObject.get(OVERPASS_API_RIVER_ELEMENTS_ATTR).getAsJsonArray();
            for (JsonElement jsonElement : elements) {
                JsonObject elementAsJsonObject = jsonElement.getAsJsonObject();

                String type = elementAsJsonObject.get(OVERPASS_API_RIVER_TYPE_ATTR).getAsString();

                if (type.equals(OVERPASS_API_RIVER_WAY_ATTR)) {

                    JsonArray nodeIdArray = elementAsJsonObject.get(OVERPASS_API_RIVER_NODES_ATTR).getAsJsonArray();
                    LinkedList<String> nodeIdList = new LinkedList<>();
                    String wayId = elementAsJsonObject.get(OVERPASS_API_RIVER_ID_ATTR).getAsString();
                    for (JsonElement node : nodeIdArray) {
                        nodeIdList.add(node.getAsString());
                        // Creates the way set on a node's first appearance; later ways sharing
                        // that node are added to the same set.
                        Set<String> existingValue = riverNodeIdWayIdMap
                                .computeIfAbsent(node.getAsString(), k -> new HashSet<String>());
                        existingValue.add(wayId);
                    }
                    // A repeated way id replaces the earlier node list, but its ids stay in the
                    // node-to-ways sets.
                    riverWayNodeIdMap.put(wayId, nodeIdList);

                } else if (type.equals(OVERPASS_API_RIVER_NODE_ATTR)) {

                    String nodeId = elementAsJsonObject.get(OVERPASS_API_RIVER_ID_ATTR).getAsString();
                    // Coordinates are read as strings and parsed to doubles.
                    String lat = elementAsJsonObject.get(OVERPASS_API_RIVER_LAT_ATTR).getAsString();
                    String lon = elementAsJsonObject.get(OVERPASS_API_RIVER_LON_ATTR).getAsString();
                    riverNodeIdGeoMap.put(nodeId, new LatLonGeo(Double.parseDouble(lat), Double
                            .parseDouble(lon)));

                }
            }

        } catch (IllegalStateException e) {
            // Maps filled before the failure are still used, so a malformed element can yield a
            // partial network instead of null.
            LOGGER.error("Could not parse json from Overpass API request", e);
        }

        // Ways may refer to node ids with no coordinates if the reply omitted those nodes.
        RiverNetworkData rData = new RiverNetworkData(
                riverWayNodeIdMap,
                riverNodeIdGeoMap,
                riverNodeIdWayIdMap);

        return rData;
    }

    @Override
    public Set<File> getBoundsKmls() {
        // No bounds KML files are produced for this data type.
        return Collections.emptySet();
    }

}
