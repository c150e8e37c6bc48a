/*
 * Holds a river network in three maps keyed by string ids. One maps each way to its ordered node
 * list, one maps each node to its position, and one maps each node back to the ways passing
 * through it. loadFromDisk rebuilds all three from riverNetwork.txt, deriving the reverse
 * node-to-way map from the way lines. writeFiles writes only ways and nodes, so the reverse map is
 * rebuilt on the next load. As AdditionalData it has an empty legend and no grid values.
 */
package com.bbn.landsar.geospatial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.bbn.landsar.geospatial.data_downloader.AdditionalData;
import com.bbn.landsar.geospatial.data_downloader.DataDownloaderLegendRow;
import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * River ways of an area: each way is an ordered list of node ids; nodes have positions.
 * Stored in riverNetwork.txt, lines "way,<id>,<node> <node> ..." and "node,<id>,<lat>,<lon>".
 */
public class RiverNetworkData implements AdditionalData {

    private static final long serialVersionUID = 1L;
    /** Name of the file in an area data directory. */
    public static final String FILE_NAME = "riverNetwork.txt";

    /**
     * Each list keeps the node order of its way line.
     */
    private Map<String, LinkedList<String>> wayIdToNodeIds;
    private Map<String, LatLonGeo> nodesToLatLon;
    /**
     * Derived from wayIdToNodeIds. The three-map constructor does not check that the maps agree.
     */
    private Map<String, Set<String>> nodeIdToWayIds;

    public RiverNetworkData() {
        this(new HashMap<>(), new HashMap<>(), new HashMap<>());
    }

    /**
     * Keeps the given maps rather than copies, and the getters return the same maps, so edits
     * through them change this network.
     */
    public RiverNetworkData(Map<String, LinkedList<String>> wayIdToNodeIds, Map<String, LatLonGeo> nodesToLatLon,
            Map<String, Set<String>> nodeIdToWayIds) {
        this.wayIdToNodeIds = wayIdToNodeIds;
        this.nodesToLatLon = nodesToLatLon;
        this.nodeIdToWayIds = nodeIdToWayIds;
    }

    public Map<String, LinkedList<String>> getWayIdToNodeIds() {
        return wayIdToNodeIds;
    }

    public Map<String, LatLonGeo> getNodesToLatLon() {
        return nodesToLatLon;
    }

    public Map<String, Set<String>> getNodeIdToWayIds() {
        return nodeIdToWayIds;
    }

    @Override
    public String getAreaDataType() {
        return "Riverway";
    }

    @Override
    public List<DataDownloaderLegendRow> getLegend() {
        return Collections.emptyList();
    }

    /** A network has no grid values. */
    @Override
    public Integer getValueLatLon(double latDeg, double lonDeg) {
        return null;
    }

    @Override
    public void loadFromDisk(File dir) {
        // Fresh maps replace the current ones, so a load never merges with earlier content.
        wayIdToNodeIds = new HashMap<>();
        nodesToLatLon = new HashMap<>();
        nodeIdToWayIds = new HashMap<>();
        try (BufferedReader br = new BufferedReader(new FileReader(new File(dir, FILE_NAME)))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Splits on every comma. A line whose first field is neither "way" nor "node" is
                // ignored; that includes a blank line, which splits to a single empty field.
                String[] t = line.split(",");
                if ("way".equals(t[0])) {
                    // The node field is trimmed and then split on single spaces: "way,w1,n1 n2 n3"
                    // gives [n1, n2, n3]. A double space would yield an empty node id.
                    LinkedList<String> nodes = new LinkedList<>(Arrays.asList(t[2].trim().split(" ")));
                    wayIdToNodeIds.put(t[1], nodes);
                    for (String node : nodes) {
                        // A node shared by ways w1 and w2 ends up mapped to {w1, w2}. A node
                        // repeated within one way adds that way only once, since the values are
                        // sets.
                        nodeIdToWayIds.computeIfAbsent(node, k -> new HashSet<>()).add(t[1]);
                    }
                } else if ("node".equals(t[0])) {
                    // Latitude comes before longitude, the same order writeFiles uses. A node line
                    // with fewer than four fields throws ArrayIndexOutOfBoundsException, which the
                    // IOException handler does not catch.
                    nodesToLatLon.put(t[1], new LatLonGeo(Double.parseDouble(t[2]), Double.parseDouble(t[3])));
                }
            }
        } catch (IOException e) {
            // Any read failure, including a missing file, becomes an unchecked exception that
            // names the directory.
            throw new IllegalStateException("Cannot read river network from " + dir, e);
        }
    }

    @Override
    public Collection<File> writeFiles(File dir) {
        File file = new File(dir, FILE_NAME);
        try (PrintWriter pw = new PrintWriter(file)) {
            for (Map.Entry<String, LinkedList<String>> way : wayIdToNodeIds.entrySet()) {
                // Lines follow HashMap iteration order, so the file's order need not match the
                // order in which ways were loaded.
                pw.println("way," + way.getKey() + "," + String.join(" ", way.getValue()));
            }
            for (Map.Entry<String, LatLonGeo> node : nodesToLatLon.entrySet()) {
                pw.println("node," + node.getKey() + "," + node.getValue().getLatDeg() + "," + node.getValue().getLonDeg());
            }
        } catch (IOException e) {
            // A failure to open the file becomes an unchecked exception that names the directory.
            throw new IllegalStateException("Cannot write river network to " + dir, e);
        }
        return Collections.singletonList(file);
    }
}
