package com.briletec.osppre.graphics;

import com.bbn.androidawtadapters.interfaces.Bitmap;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.search.LandsarSearch;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.groundMovement.ContainmentMappingImage;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.intelReports.AbstractIntelReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes a lost person scenario as KML and KMZ: the probability of where the person is, as an
 * image over the area at each time (with searches counted), and the items that do not change with
 * time (elevation, land cover, last known position, searches, area, motion model).
 */
public class ScenarioKMLDrawer {
	private static final Logger LOGGER = LoggerFactory.getLogger(ScenarioKMLDrawer.class);

	/** The items written once per scenario by writeKMLorKMZFile. */
	public static final String[] PER_SCENARIO_KMZ_ITEMS = { "Elevation", "Landcover", "IntelReports", "Searches", "BoundingBox",
			"MovementModelInfo", "Currents" };

	private final AreaDataManager areaDataManager;
	private final MultiScenarioState mss;
	private final TimeZone timezone;
	/** How many sample paths go into each distribution file. */
	private final int numSamplePaths;
	private final boolean drawSamplePaths;
	private boolean strictResolution = false;
	/** Cell size in metres when the resolution is strict. */
	private int resolution = 250;
	private LostPersonInstance lostPersonInstance;
	private Map<String, byte[]> assetResources;

	public ScenarioKMLDrawer(AreaDataManager areaDataManager, MultiScenarioState mss, TimeZone timezone, int numSamplePaths) {
		this(areaDataManager, mss, timezone, numSamplePaths, false);
	}

	/** @param drawSamplePaths whether sample paths are drawn with each distribution */
	public ScenarioKMLDrawer(AreaDataManager areaDataManager, MultiScenarioState mss, TimeZone timezone, int numSamplePaths,
			boolean drawSamplePaths) {
		this.areaDataManager = areaDataManager;
		this.mss = mss;
		this.timezone = timezone;
		this.numSamplePaths = numSamplePaths;
		this.drawSamplePaths = drawSamplePaths;
	}

	/**
	 * @param strictResolution whether the distribution uses square cells of resolution metres
	 *            (else about 2500 cells over the area)
	 */
	public ScenarioKMLDrawer(AreaDataManager areaDataManager, LostPersonInstance lostPersonInstance, int numSamplePaths,
			boolean drawSamplePaths, boolean strictResolution, int resolution) {
		this(areaDataManager, lostPersonInstance.getMultiScenarioState(), lostPersonInstance.getTimezone(), numSamplePaths, drawSamplePaths);
		this.lostPersonInstance = lostPersonInstance;
		this.strictResolution = strictResolution;
		this.resolution = resolution;
	}

	/** Images (e.g. placemark icons) by file name, written into KMZ files that refer to them. */
	public void setAndroidAssetResource(Map<String, byte[]> assetResources) {
		this.assetResources = assetResources;
	}

	private AreaData getAreaData() throws IOException {
		return areaDataManager.loadAreaData(mss.getAreaDataId());
	}

	private BoundingBox getBoundingBox() throws IOException {
		if (lostPersonInstance != null && lostPersonInstance.getMetadata() != null && lostPersonInstance.getMetadata().getBoundingBox() != null)
			return lostPersonInstance.getMetadata().getBoundingBox();
		return getAreaData().getBoundingBox();
	}

	/** The distribution with searches at time, on the grid the resolution settings give. */
	private ContainmentMap getMap(long time) throws IOException {
		BoundingBox bb = getBoundingBox();
		int[] numLatLon = strictResolution ? ContainmentMap.getNumLatNumLonForFixedCellSize(resolution, bb)
				: ContainmentMap.determineNumLonAndNumLat(bb, 2500, 0.2);
		numLatLon = new int[] { numLatLon[1], numLatLon[0] };
		return mss.genContainmentMappingWithSearches(time, bb.getNorthLatDeg(), bb.getWestLonDeg(), bb.getSouthLatDeg(), bb.getEastLonDeg(),
				numLatLon[0], numLatLon[1]);
	}

	private static void putEntry(ZipOutputStream zip, String name, byte[] data) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	private static byte[] png(Bitmap image) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		image.write("png", bytes);
		return bytes.toByteArray();
	}

	private void putAssets(ZipOutputStream zip) throws IOException {
		if (assetResources != null)
			for (Map.Entry<String, byte[]> asset : assetResources.entrySet())
				if (asset.getValue() != null)
					putEntry(zip, asset.getKey(), asset.getValue());
	}

	/** The distribution at one time, shown from time to time + interval. */
	private String distributionAtTime(ZipOutputStream zip, String specifier, long time, long interval) throws IOException {
		ContainmentMap map = getMap(time);
		String imageName = specifier + "-" + time + ".png";
		putEntry(zip, imageName, png(new ContainmentMappingImage(map).getContainmentMapImage()));
		StringBuilder kml = new StringBuilder(KMLUtilities.imageAtTimeToKML(imageName, map.getBoundingBox(), time, interval, timezone, true));
		if (drawSamplePaths)
			kml.append(KMLUtilities.pathsToKML(mss.pickRandomPathSample(numSamplePaths), numSamplePaths));
		return kml.toString();
	}

	private static void writeDoc(ZipOutputStream zip, String specifier, String body) throws IOException {
		putEntry(zip, "doc.kml", (KMLUtilities.kmlStart + System.lineSeparator() + "<name>" + specifier + "</name>" + System.lineSeparator()
				+ body + System.lineSeparator() + KMLUtilities.kmlEnd).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A KMZ of the distribution at each interval from the scenario's start to duration after it,
	 * with the last known position and the searches.
	 */
	public void writeKMLFile(String specifier, OutputStream os, long duration, long interval) {
		long start = mss.calcEarliestTimeForAnyScenario();
		try (ZipOutputStream zip = new ZipOutputStream(os)) {
			StringBuilder body = new StringBuilder("<Folder><name>" + specifier + "</name>" + System.lineSeparator());
			for (long t = start; t <= start + duration; t += interval)
				body.append(distributionAtTime(zip, specifier, t, interval));
			body.append("</Folder>").append(System.lineSeparator());
			for (AbstractIntelReport report : mss.getIntelReports())
				body.append(KMLUtilities.intelReportToKML(report, true));
			for (LandsarSearch search : mss.getSearches())
				body.append(KMLUtilities.searchToKML(search, timezone, true));
			putAssets(zip);
			writeDoc(zip, specifier, body.toString());
		} catch (IOException e) {
			LOGGER.error("Cannot write scenario KMZ {}", specifier, e);
		}
	}

	/** A KMZ of the distribution at one time. */
	public void writeKMLFileForTime(String specifier, OutputStream os, long time, long interval) {
		try (ZipOutputStream zip = new ZipOutputStream(os)) {
			String body = distributionAtTime(zip, specifier, time, interval);
			putAssets(zip);
			writeDoc(zip, specifier, body);
		} catch (IOException e) {
			LOGGER.error("Cannot write distribution KMZ {} at {}", specifier, time, e);
		}
	}

	/** A KMZ of the searches alone. */
	public void writeSearchOnlyKmlFile(OutputStream os) throws IOException {
		StringBuilder body = new StringBuilder();
		for (LandsarSearch search : mss.getSearches())
			body.append(KMLUtilities.searchToKML(search, timezone, true));
		try (ZipOutputStream zip = new ZipOutputStream(os)) {
			writeDoc(zip, "Searches", body.toString());
		}
	}

	/**
	 * Writes one per-scenario item. Elevation and Landcover are images, written as a KMZ into os
	 * (null is returned). The others come back as KML documents: one per search for Searches, one
	 * for each other item; Currents, which the caller writes itself, gives none.
	 */
	public List<String> writeKMLorKMZFile(String item, OutputStream os) throws IOException {
		switch (item) {
		case "Elevation":
		case "Landcover": {
			AreaData areaData = getAreaData();
			Bitmap image = "Elevation".equals(item) ? ImageUtils.getImage(areaData.getElevationData())
					: LandCoverFromImage.createAdjustedImage(areaData.getLandcoverData());
			try (ZipOutputStream zip = new ZipOutputStream(os)) {
				String imageName = item + ".png";
				putEntry(zip, imageName, png(image));
				writeDoc(zip, item, KMLUtilities.imageToKML(imageName, areaData.getBoundingBox(), false));
			}
			return null;
		}
		case "IntelReports": {
			StringBuilder body = new StringBuilder();
			for (AbstractIntelReport report : mss.getIntelReports())
				body.append(KMLUtilities.intelReportToKML(report, true));
			return Collections.singletonList(document(body.toString()));
		}
		case "Searches": {
			List<String> documents = new ArrayList<>();
			for (LandsarSearch search : mss.getSearches())
				documents.add(document(KMLUtilities.searchToKML(search, timezone, true)));
			return documents;
		}
		case "BoundingBox":
			return Collections.singletonList(document(KMLUtilities.boundingBoxToKML(getBoundingBox(), true)));
		case "MovementModelInfo": {
			String model = lostPersonInstance != null && lostPersonInstance.getMetadata() != null ? lostPersonInstance.getMetadata().getTheModel()
					: String.valueOf(mss.getScenario() != null ? mss.getScenario().getMotionModel() : mss.getMotionModelScenario());
			return Collections.singletonList(document("<Placemark><name>Movement model</name><visibility>0</visibility><description>" + model
					+ "</description></Placemark>"));
		}
		default:
			return Collections.emptyList();
		}
	}

	private static String document(String body) {
		return KMLUtilities.kmlStart + System.lineSeparator() + body + System.lineSeparator() + KMLUtilities.kmlEnd;
	}
}
