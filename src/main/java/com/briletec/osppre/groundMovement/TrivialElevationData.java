/*
 * Stands in for real terrain with a flat 100 m elevation over a bounding box, stored as a
 * single-cell grid. writeFiles writes the box bounds and then a marker file, and IO errors are
 * printed, not thrown.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.BoundingBox;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

// An AbstractElevationData implementation that represents a trivial implementation of elevation data.
public class TrivialElevationData extends AbstractElevationData {
	public static final String TRIVIAL_ELEVATION_DATA_FILENAME = "TRIVIAL_ELEVATION_DATA.txt";
	/**
	 * This one value fills the grid, sets both the minimum and the maximum, and is returned for
	 * every lookup.
	 */
	private static final float elevation = 100f;
	private final BoundingBox bbox;
	public TrivialElevationData(BoundingBox bbox) {
		minElevation = elevation;
		maxElevation = elevation;
		
		numLat = 1;
		numLon = 1;
		elevationData = new float[numLat][numLon];
		elevationData[0][0] = elevation;
		this.bbox = bbox;
	}

	@Override
	public void writeFiles(File destDir) {
		writeLatLonFile(destDir);
		
		File file = new File(destDir, TRIVIAL_ELEVATION_DATA_FILENAME);
		try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
			pw.write("This file represents a trivial implementaiton of elevation data");
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void writeLatLonFile(File destDir) {

		File testLatLons = new File(destDir, "ElevationLatLon.txt");
		PrintWriter out;
		try {
			out = new PrintWriter(
					new FileWriter(testLatLons));

			// The line format is south,north,west,east in degrees, with no trailing newline.
			out.print(bbox.getSouthLatDeg() + "," + bbox.getNorthLatDeg()
			+ "," + bbox.getWestLonDeg() + "," + bbox.getEastLonDeg());
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	@Override
    public double getElevationMetersForLatLon(double latDeg, double lonDeg) {
		// The coordinates are ignored, so points outside the bounding box also get 100.
		return elevation;
	}
	
	

}
