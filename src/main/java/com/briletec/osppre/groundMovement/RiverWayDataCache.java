package com.briletec.osppre.groundMovement;

import androidx.annotation.Keep;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.RiverNetworkData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.RiverWayCell;
import com.briletec.osppre.graphics.RiverWayDownloader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for downloading river way data and storing it in memory and on
 * disk for later programmatic use.
 *
 */
@Keep
public class RiverWayDataCache {

	public static final String RIVER_WAY_PATHS_DATA = "riverway.txt";
	public static final String RIVER_WAY_CELL_DATA = "riverway_cell.txt";

	private static final Logger LOGGER = LoggerFactory.getLogger(RiverWayDataCache.class);

	/**
	 * These two maps are static, so they are shared by every cache instance. The way map below
	 * belongs to one instance.
	 */
	private static final Map<String, LatLonGeo> nodesToLatLon = new ConcurrentHashMap<>();
	private static final Map<String, Set<String>> nodeIdToWayId = new ConcurrentHashMap<>();
	private static final Gson gson = new Gson();
	private Map<String, LinkedList<String>> riverWayIdToNodeIds = new ConcurrentHashMap<>();

	public void createRiverWayFile(File dataDir) {
		String serializedValue = gson.toJson(riverWayIdToNodeIds);

		// The path comes from joining strings, and Files.write replaces any file already there.
		Path path = Paths.get(dataDir + File.separator + RIVER_WAY_PATHS_DATA);
		byte[] bytes = serializedValue.getBytes(StandardCharsets.UTF_8);

		try {
			Files.write(path, bytes);
		} catch (IOException e) {
			LOGGER.error("Could not write riverway data to file", e);
		}
	}

	/**
	 * Downloads the river way data for the given bounds, merges its ways into the cache and
	 * writes the cell data to the given directory.
	 * @param downloader
	 * @param south
	 * @param north
	 * @param west
	 * @param east
	 * @param dataDir
	 */
	public void downloadRiverWayCellData(RiverWayDownloader downloader, double south, double north, double west, double east, File dataDir) {

		BoundingBox bbox = new BoundingBox(south, north, west, east);
		// This method does not touch the static node maps. They are filled only through
		// populateDataStructureForCell.
		RiverNetworkData riverNetworkData = downloader.getRiverWayData(bbox);

		// Map of the unique way ids to the ordered nodes representing that way
		Map<String, LinkedList<String>> wayIdToNodeIds = riverNetworkData.getWayIdToNodeIds();
		// Populate the map with all the way ids to their ordered node ids from this cell.
		// Existing entries with a matching way id are kept.
		for (Map.Entry<String, LinkedList<String>> entry : wayIdToNodeIds.entrySet()) {
			String wayId = entry.getKey();
			LinkedList<String> nodeIds = entry.getValue();
			// The first node list stored for a way id is kept, and later downloads of the same way
			// are ignored.
			riverWayIdToNodeIds.putIfAbsent(wayId, nodeIds);
		}

		Map<String, Double[]> nodeIdToLatLonGeo = new HashMap<>();
		Map<String, LatLonGeo> nodes = riverNetworkData.getNodesToLatLon();
		for (Map.Entry<String, LatLonGeo> node : nodes.entrySet()) {
			// Each node is stored as {lat, lon}, the order populateDataStructureForCell reads
			// back.
			nodeIdToLatLonGeo.put(node.getKey(), new Double[] {node.getValue().getLatDeg(), node.getValue().getLonDeg()});
		}

		// Create one cell representing all of the river way data
		RiverWayCell riverWayCell = new RiverWayCell(riverNetworkData.getNodeIdToWayIds(), nodeIdToLatLonGeo);
		String riverWayCellStr = gson.toJson(riverWayCell);

		Path path = Paths.get(dataDir + File.separator + RIVER_WAY_CELL_DATA);
		byte[] bytes = riverWayCellStr.getBytes(StandardCharsets.UTF_8);

		try {
			Files.write(path, bytes);
		} catch (IOException e) {
			LOGGER.error("Could not write riverway data to file", e);
		}

	}

	/**
	 * This will populate the data structures that will contain all of the necessary information for riverway
	 * cells
	 * @param riverWayCell
	 */
	public synchronized void populateDataStructureForCell(RiverWayCell riverWayCell) {

		for (Map.Entry<String, Double[]> entry : riverWayCell.getNodeIdToLatLonGeo().entrySet()) {
			// Coordinates already known for a node are kept, but the putAll below replaces a
			// node's way-id set with the cell's set.
			nodesToLatLon.putIfAbsent(entry.getKey(), new LatLonGeo(entry.getValue()[0], entry.getValue()[1]));
		}

		nodeIdToWayId.putAll(riverWayCell.getNodeIdToWayIds());
	}

	public RiverWayCell readCellFromDisk(File riverWayCellFile) {

		// The argument is the directory holding the cell file, not the file itself. Returns null
		// if it cannot be read.
		File file = new File(riverWayCellFile, RIVER_WAY_CELL_DATA);
		try {
			byte[] encoded = Files.readAllBytes(Paths.get(file.getPath()));
			String jsonRiverWayData = new String(encoded, StandardCharsets.UTF_8);

			return gson.fromJson(jsonRiverWayData, RiverWayCell.class);
		} catch (IOException e) {
			LOGGER.warn("Error reading river data file, {}", file);
		}

		return null;
	}

	public void readRiverWayFile(File riverWayFile) {

		try {
			byte[] encoded = Files.readAllBytes(Paths.get(riverWayFile.getPath()));
			String jsonRiverWayData = new String(encoded, StandardCharsets.UTF_8);

			Type tokenType = new TypeToken<Map<String, LinkedList<String>>>() {}.getType();

			// This replaces the whole way map, dropping ways merged in by earlier downloads. If
			// reading fails, the old map stays.
			this.riverWayIdToNodeIds = gson.fromJson(jsonRiverWayData, tokenType);
		} catch (IOException e) {
			LOGGER.error("Could not load river way data", e);
		}

	}


	public RiverNetworkData getRiverNetworkData() {
		return new RiverNetworkData(riverWayIdToNodeIds, nodesToLatLon, nodeIdToWayId);
	}

}
