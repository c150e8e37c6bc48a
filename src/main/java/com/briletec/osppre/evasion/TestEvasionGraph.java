/*
 * Drives evasion path planning over terrain. It builds an EvasionAlgorithm grid over a
 * latitude/longitude box from AreaData, excludes vertices using visibility points, and asks it for
 * the best path between two positions. A built graph can be saved to a gzip-compressed Java
 * serialization file and read back with loadGraph. main builds a graph from terrain data, runs one
 * path search, and saves the result.
 */
package com.briletec.osppre.evasion;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.AreaDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class TestEvasionGraph {
	private static final int NUM_SIDE_SQUARE = 300;

	/**
	 * Loads the Flagstaff land-cover data from the test resources and fails with
	 * IllegalStateException if it cannot be read.
	 */
	private static EvasionAlgorithm constructGraph() {
		File aeDir = new File("src/test/resources/AreaData/Flagstaff");
		AreaDataImpl flagstaffTerrain = null;
		
		try {
			AreaDataManager manager = new AreaDataManager(new GeotoolsRasterParser());
			flagstaffTerrain = new AreaDataImpl(manager, aeDir, "Flagstaff", "National Land Cover Data Base");
		} catch (IOException e1) {
			throw new IllegalStateException("Could not load terrain data from " + aeDir, e1);
		}


		System.out.println("Starting graph construction");
		long time0 = System.currentTimeMillis();

		// Covers a half-degree square with a 300 by 300 grid of divisions.
		EvasionAlgorithm evGraph = new EvasionAlgorithm(35.0, 35.5, -112.0, -111.5, NUM_SIDE_SQUARE, NUM_SIDE_SQUARE, flagstaffTerrain);
		
		System.out.println("Graph constructed");
		long time1 =  System.currentTimeMillis();
		System.out.println("Total time (msec) " + (time1-time0) );

		return evGraph;
	}


	public static PathBuilder findOptimalEvasionPath(LatLonGeo start, LatLonGeo end, 
			ArrayList<LatLonGeo> points, ArrayList<Double> visibilities, AreaData ad, EvasionAlgorithm eg) {
		
		long time0 = System.currentTimeMillis();
		// eg is a local copy of the reference, so a graph built here is not handed back to the
		// caller; passing null rebuilds on every call.
		if (eg == null) {
			// First make the graph
			BoundingBox bb = ad.getBoundingBox();
			double southLat = bb.getSouthLatDeg();
			double northLat = bb.getNorthLatDeg();
			double westLon = bb.getWestLonDeg();
			double eastLon = bb.getEastLonDeg();
			double NStoEWratio = bb.calcNsExtent() / bb.calcEwExtent();	
			// Keeps the cell count near 300*300 while following the box's aspect. Example: a ratio
			// of 2 gives 424 lat and 212 lon divisions, 89,888 cells.
			int numLatDivisions = (int) Math.sqrt(NUM_SIDE_SQUARE * NUM_SIDE_SQUARE * NStoEWratio);
			int numLonDivisions = NUM_SIDE_SQUARE * NUM_SIDE_SQUARE / numLatDivisions;
			eg = new EvasionAlgorithm(southLat, northLat, westLon, eastLon, numLatDivisions, numLonDivisions, ad);
			}
		// Now change the viz points
		eg.excludeVertices(points, visibilities);
		long time1 = System.currentTimeMillis();
		// Long division truncates, so any set-up under 1000 ms prints as 0s.
		System.out.println("Set up (new): " + (time1-time0)/1000 + "s");

		// Now find the shortest path
		PathBuilder pb = null;
		time0 = System.currentTimeMillis();
		try {
			// pb stays null if the search throws, so callers must handle a null result.
			pb = eg.getBestPath(start, end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		time1 = System.currentTimeMillis();
		System.out.println("Dijkstra duration: " + (time1-time0)/1000 + " s");
		return pb;
	}


	/**
	 * Returns null when the file is missing or unreadable, or when a class is unknown.
	 */
	public static EvasionAlgorithm loadGraph(File f) {
		EvasionAlgorithm eg = null;
		try (FileInputStream fis = new FileInputStream(f);
				GZIPInputStream zis = new GZIPInputStream(fis);
				ObjectInputStream ois = new ObjectInputStream(zis)) {
			eg = (EvasionAlgorithm) ois.readObject();
			ois.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} 
		
		return eg;
	}


	/**
	 * Builds from terrain, times one search (its result is discarded), then writes the graph to a
	 * fixed local file.
	 */
	public static void main(String[] arg) {
		File f = new File("C:\\Users\\sampleuser\\Desktop\\Evasiongraph.egf");

		EvasionAlgorithm eg = constructGraph();

		// Find shortest path
		long time0 = System.currentTimeMillis();

		LatLonGeo start = new LatLonGeo(35.4233, -111.6589);
		LatLonGeo end = new LatLonGeo(35.3705, -111.6168);
		try {
			eg.getBestPath(start,end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long time1 = System.currentTimeMillis();
		System.out.println("mSec to find path " + (time1-time0) );

		saveGraph(eg, f);

	}

	
	public static void saveGraph(EvasionAlgorithm eg, File f) {
		try (FileOutputStream fos = new FileOutputStream(f);
				GZIPOutputStream zos = new GZIPOutputStream(fos);
				ObjectOutputStream oos = new ObjectOutputStream(zos)) {
			oos.writeObject(eg);
			oos.flush();
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Deletes a partly written file so loadGraph does not later read a truncated stream.
			f.delete();
		} 
	}

	

}
