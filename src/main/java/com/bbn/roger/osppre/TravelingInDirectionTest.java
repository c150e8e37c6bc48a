/*
 * Loads terrain data for a fixed latitude/longitude box through the OsppreConfiguration singleton,
 * draws random paths from a TravelingInDirection model that all start at one fixed point, and
 * writes them as KML and KMZ files for viewing. main runs three stages in order:
 * initAreaDataForTesting, generatePaths, then saveKmls, which creates a new timestamped directory
 * under the first command-line argument and fills it through the other save methods. Path
 * generation shares one static Random seeded from the clock, so each run gives different paths.
 * Data-loading and file-writing errors caught here print a stack trace and call System.exit(1)
 * instead of propagating.
 */
package com.bbn.roger.osppre;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.AreaDataType;
import com.bbn.landsar.searchtheory.ContainmentMappingInternalRep;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.ContainmentMappingImage;
import com.briletec.osppre.api.groundMovement.movementModel.MountainRendezvousModelCore;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.groundMovement.movementModel.TravelingInDirection;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.graphics.KMLUtilities;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.ElevationDataUnavailableException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Generates paths from a TravelingInDirection model and saves them,
 * with containment maps, as KML files for inspection
 *
 */
public class TravelingInDirectionTest {

	// Simulation parameters
	public static final double HEADING_RADIANS = Math.PI / 4.0; // northeast
	/**
	 * π/8 radians, which is 22.5 degrees; it is passed to the model and also appears in the output
	 * directory name.
	 */
	private static final double DEVIATION_RADIANS = Math.PI /8.0;
	/**
	 * Passed to the model as its radius argument, and used as the length of the reference heading
	 * path; as a double it prints as 5000.0 in the directory name.
	 */
	private static final double RADIUS_KILOMETERS = 5000;
	/**
	 * Step between the distances at which paths are sampled for containment maps; with the 5000
	 * maximum this gives 11 maps, at 0, 500, ..., 5000.
	 */
	public static final int    DISTANCE_INCREMENT = 500;
	/**
	 * Inclusive upper bound of the sampled distances, and also the half-width of the square
	 * visualization box around the start point.
	 */
	private static final int   MAX_DISTANCE_FOR_TEST_DISTRIBUTION = 5000;
	/**
	 * With 100 paths, each sampled location gets weight 0.01 in a containment map.
	 */
	private static final int NUM_PATHS = 100;
	/**
	 * Each containment map is a 50 × 50 grid of 2500 cells, and the number is also written into
	 * each PNG name.
	 */
	private static final int BOXES_PER_DIMENSION = 50;

	// utilities
	private static Random rnd = new Random(System.currentTimeMillis());

	/**
	 * The bounds span 1 degree of latitude by 1.8 degrees of longitude; initAreaDataForTesting
	 * exits if the elevation data does not cover this box.
	 */
	private static double  NORTH_LAT_DEG = 49;
	private static double  SOUTH_LAT_DEG = 48;
	private static double  EAST_LON_DEG = -116.6;
	private static double  WEST_LON_DEG = -118.4;
	/**
	 * Lies inside the box above (48 < 48.65 < 49 and -118.4 < -117.6 < -116.6); it is shared by
	 * path generation, the visualization box, the heading path and startPoint.kml.
	 */
	private static LatLonGeo  startPoint = new LatLonGeo(48.65, -117.6);

	/**
	 * Makes numPaths paths using the specified area data
	 */
	public static List<PathBuilder> generatePaths(AreaData areaData, int numPaths) {
		// One model is built and reused for every path; the supertype is enough because only
		// generatePath is called on it.
		MountainRendezvousModelCore model = new TravelingInDirection(new AreaDataManager(new GeotoolsRasterParser()), areaData, HEADING_RADIANS, DEVIATION_RADIANS, RADIUS_KILOMETERS);
		List<PathBuilder> paths = new ArrayList<>();
		for(int i = 0; i < numPaths; i++) {			
			// Each call draws from the shared rnd, so the paths differ while sharing the start
			// point and default movement parameters.
			PathBuilder path = model.generatePath(rnd, startPoint, areaData, MovementModelParameters.getDefaultInstance());
			paths.add(path);
		}

		// Paths are returned in generation order, and numPaths of 0 gives an empty list.
		return paths;
	}

	/**
	 * returns a bounding box centered on specified location and spanning specified distance on each
	 * side
	 */
	private static BoundingBox getCenteredBoundingBox(LatLonGeo loc, double distance) {
		// Bearings 0, π, π/2 and 3π/2 radians point north, south, east and west; the box takes
		// latitudes from the north and south points and longitudes from the east and west points,
		// in the (north, south, east, west) order also used in main.
		LatLonGeo north = loc.displacedBy(distance, 0.0);
		LatLonGeo south = loc.displacedBy(distance, Math.PI);
		LatLonGeo east = loc.displacedBy(distance, Math.PI/2.0);
		LatLonGeo west = loc.displacedBy(distance, 3.0 * Math.PI/2.0);
		return new BoundingBox(north.getLatDeg(), south.getLatDeg(), east.getLonDeg(), west.getLonDeg());
	}

	/**
	 * Loads and returns AreaData for the given bounding box
	 * @throws RogerInstantiationException
	 * @throws InsufficientConfigurationException
	 */
	private static AreaData initAreaDataForTesting(BoundingBox bbox) throws RogerInstantiationException, InsufficientConfigurationException {

		// configure OSPPRE
		OsppreConfiguration config = OsppreConfiguration.getInstance();

		// The keys must match what configure reads; the geoserver URL can be overridden with the
		// osppre.geoserver.url system property.
		final Map<String,Object> parms = new HashMap<String,Object>();
		parms.put("geodata mode", "geoserver");
		parms.put("elevation layer", "DTED:us_dted");
		parms.put("geoserver url", System.getProperty("osppre.geoserver.url", "http://geoserver.example:8090/geoserver/"));
		parms.put("landcover layer",  "NLCD:nlcd_2011_landcover_2011_edition_2014_10_10");
		// Configuration must come before initializeOsppre and before any area-data request below.
		config.configure(parms, null);
		config.initializeOsppre(false, false);

		//get AreaData from OSPPRE
		Set<AreaDataType> defaultDataTypes = new HashSet<>();
		defaultDataTypes.add(new AreaDataType("Elevation", true));
		defaultDataTypes.add(new AreaDataType("Landcover", false));

		// Every catch branch below exits, so the method returns only after a getAreaData call has
		// completed.
		AreaData areaData = null;

		// Coverage is checked before loading, so a box that is only partly covered stops the run
		// at once with status 1.
		if(!config.elevationDataContainsBBox(bbox)) {
			System.out.println("part of the bounding box is outside the elevation data");
			System.exit(1);
		}

		try {
			// The first attempt passes false; on a LandcoverException the call is retried with
			// true, which the messages call trivial land cover.
			areaData = config.getAreaData(bbox, false, null, defaultDataTypes);
		} catch (AbstractLandCoverData.LandcoverException e2) {
			System.out.println("Could not load land cover data, using trivial land cover data");
			e2.printStackTrace();

			try {
				areaData = config.getAreaData(bbox,  true, null, defaultDataTypes);
			} catch (AbstractLandCoverData.LandcoverException e3) {
				System.out.println("Could not load trivial land cover data!");
				e3.printStackTrace();
				System.exit(1);
			} catch (ElevationDataUnavailableException e3) {
				System.out.println("No available elevation data!");
				e3.printStackTrace();
				System.exit(1);
			}
		} catch (NegativeArraySizeException | OutOfMemoryError e2) {
			System.out.println(" This bounding box is too big for OSPPRE. Please use a smaller one.");
			e2.printStackTrace();
			System.exit(1);
		} catch (ElevationDataUnavailableException e2) {
			System.out.println("No available elevation data!");
			e2.printStackTrace();
			System.exit(1);
		}
		return areaData;
	}

	/**
	 * args[0] must hold the base output directory, otherwise indexing it throws before any file is
	 * written.
	 */
	public static void main(String[] args) throws InsufficientConfigurationException, RogerInstantiationException {
		// get areaData
		BoundingBox bbox = new BoundingBox(NORTH_LAT_DEG, SOUTH_LAT_DEG, EAST_LON_DEG, WEST_LON_DEG);
		// Exits the JVM instead of returning if the data cannot be loaded.
		AreaData areaData = initAreaDataForTesting(bbox);

		// generate paths
		List<PathBuilder> paths = generatePaths(areaData, NUM_PATHS);

		// spit it all out somewhere
		saveKmls(paths, args[0], NUM_PATHS);

	}

	/**
	 * Saves specified bounding box to path as a kml
	 */
	public static void saveBoundingBox(BoundingBox box, File path, String bboxFileName) {
		// save bounding box
		PrintWriter writer;
		// The file is created or overwritten and holds the KML header, the box drawn as a line
		// string, and the KML footer.
		try {
			writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(path, bboxFileName))));
			writer.println(KMLUtilities.kmlStart);
			String bboxKml = KMLUtilities.boundingBoxToKML(box, true); // line string
			writer.println(bboxKml);
			writer.println(KMLUtilities.kmlEnd);
			writer.close();
		} catch (IOException e) { e.printStackTrace();
		System.exit(1); }
	}

	/**
	 * saves containment maps to fullPath as PNG images inside a kmz file
	 */
	private static void saveContainmentMaps(List<PathBuilder> paths, File fullPath) {

		// Every map uses this same box, so all images cover the same ground and line up when they
		// are overlaid.
		BoundingBox visualizationBox = getCenteredBoundingBox(startPoint, MAX_DISTANCE_FOR_TEST_DISTRIBUTION);

		// Insertion order is kept, so doc.kml lists the images by increasing distance: 0, 500,
		// ..., 5000.
		Map<Integer, String> containmentMaps = new LinkedHashMap<>();
		ZipOutputStream kmz = null;
		try {
			// On failure the method exits here, so kmz is never null in the code below.
			kmz = new ZipOutputStream(new FileOutputStream(new File(fullPath, "heatmaps.kmz")));
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			System.exit(1);
		}

		// save containment maps based on uniform distribution over paths
		for(int i = 0; i <= MAX_DISTANCE_FOR_TEST_DISTRIBUTION; i+=DISTANCE_INCREMENT) {

			// One location per path at distance i, in path order.
			List<LatLonGeo> locations = new ArrayList<>();
			for(PathBuilder path : paths) {
				locations.add(path.getLocationForDistance(i));
			}

			// Equal weights that sum to 1; for example, 100 paths give 0.01 each.
			final List<Double> weights = Collections.nCopies(locations.size(), 1.0 / locations.size());

			// uniform probability of containment over the path locations
			final ContainmentMappingInternalRep probabilityOfContainment = new ContainmentMappingInternalRep(
					visualizationBox,
					BOXES_PER_DIMENSION,
					BOXES_PER_DIMENSION,
					locations,
					weights);

			// create png file for containment map
			String name = i + "kmAlongPath_" + BOXES_PER_DIMENSION + "boxesPerDimension.png";
			// The key is the distance, for example 500 mapped to
			// "500kmAlongPath_50boxesPerDimension.png"; the same name labels the zip entry.
			containmentMaps.put(i, name);

			try {
				// create containment map file
				kmz.putNextEntry(new ZipEntry(name));
				// The image bytes go into the entry opened just above, and closeEntry must finish
				// it before the next putNextEntry.
				ContainmentMappingImage pc = new ContainmentMappingImage(probabilityOfContainment, ContainmentMappingImage.ColorRange.REDS);
				pc.getContainmentMapImage().write("png", kmz);
				kmz.closeEntry();			

			}catch (Exception e) {
				e.printStackTrace(); System.exit(1);
			}
		}

		try {
			// doc.kml is written last, in the same archive, and refers to the PNG entries by name.
			kmz.putNextEntry(new ZipEntry("doc.kml")); // time-based heatmap kml
			kmz.write(KMLUtilities.kmlStart.getBytes());
			kmz.write(System.lineSeparator().getBytes());
			for(Map.Entry<Integer, String> map: containmentMaps.entrySet()) {
				// Each image is placed over the visualization box, with its distance key and
				// 3600*1000L, the number of milliseconds in an hour, as arguments.
				KMLUtilities.imageAtTimeToKML(map.getValue(), visualizationBox, map.getKey(), 3600*1000L, TimeZone.getDefault(), false, kmz);
			}
			kmz.write(System.lineSeparator().getBytes());
			kmz.write(KMLUtilities.kmlEnd.getBytes());
			kmz.closeEntry();
			// Closing the stream writes the zip directory; without it the kmz cannot be read.
			kmz.close();

		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}



	}

	/**
	 * Saves the paths under a new directory in basePath
	 * - containment maps for a uniform distribution over the sampled paths
	 * - sampled paths
	 * - path endpoints
	 * - heading path
	 * - start point
	 */
	private static void saveKmls (List<PathBuilder> paths, String basePath, int NUM_PATHS) {

		// create directory
		File fullPath = new File(basePath, NUM_PATHS + "paths_" + RADIUS_KILOMETERS + "box_" + DEVIATION_RADIANS +"radDeviation " + System.currentTimeMillis());
		// Creates basePath and the run directory if they are missing; the directory name, for
		// example "100paths_5000.0box_0.392699…radDeviation " followed by the current
		// milliseconds, records the settings and changes with each run.
		fullPath.mkdirs();

		// Containment maps are written first, then paths, endpoints, heading path and start point.
		saveContainmentMaps(paths, fullPath);

		String fileName;

		// save paths
		fileName = "paths.kml";
		savePaths(paths, fullPath, fileName);

		// save path endpoints
		savePathEndpoints(paths, fullPath);

		// save heading path
		fileName = "headingPath.kml";
		// A straight reference line from the start point along the model's heading, to compare
		// with the sampled paths; it goes through savePaths as a one-element list.
		PathBuilder headingPath = new PathBuilder(startPoint, startPoint.displacedBy(RADIUS_KILOMETERS, HEADING_RADIANS));
		savePaths(Collections.singletonList(headingPath), fullPath, fileName);

		// Save path start point
		saveStartPoint(startPoint, fullPath);

	}

	/**
	 * Saves pathBuilder endpoints to fullPath/pathEndpoints.kml in kml format
	 */
	private static void savePathEndpoints(List<PathBuilder> paths, File fullPath) {
		PrintWriter writer;

		try {
			// Writes one point per path, the last point of each, in list order.
			writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(fullPath, "pathEndpoints.kml"))));
			writer.println(KMLUtilities.kmlStart);
			KMLUtilities.pointsToKML(paths.stream().map(p -> p.getLastPoint()).collect(Collectors.toList()), writer);
			writer.println(KMLUtilities.kmlEnd);
			writer.close();
		} catch (IOException e) { e.printStackTrace();
		System.exit(1); }
	}

	/**
	 * Saves pathBuilders on fullPath/fileName
	 */
	private static void savePaths(List<PathBuilder> paths, File fullPath, String fileName) {

		PrintWriter writer;

		// save paths
		try {
			writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(fullPath, fileName))));
			writer.println(KMLUtilities.kmlStart);
			// Each builder is built into a path here, and the path count is passed along with the
			// list.
			KMLUtilities.pathsToKML(paths.stream().map(p -> p.build()).collect(Collectors.toList()), paths.size(), writer);
			writer.println(KMLUtilities.kmlEnd);
			writer.close();

		} catch (IOException e) { e.printStackTrace();
		System.exit(1); }
	}

	/**
	 * Saves start point as a kml to fullPath/startPoint.kml
	 */
	private static void saveStartPoint(LatLonGeo startPoint,
			File fullPath) {
		// save start point
		PrintWriter writer;

		try {
			writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(fullPath, "startPoint.kml"))));
			writer.println(KMLUtilities.kmlStart);
			// Wraps the single point in a list so it can reuse pointsToKML.
			KMLUtilities.pointsToKML(Collections.singletonList(startPoint), writer);
			writer.println(KMLUtilities.kmlEnd);
			writer.close();
		} catch (IOException e) { e.printStackTrace(); System.exit(1);

		}
	}
}
