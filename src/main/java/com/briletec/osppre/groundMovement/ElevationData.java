/*
 * Holds an elevation grid for a lat/lon box, built from arrays, from an area data directory's
 * files or from WorldWind. Every constructor ends in setGrid, which records the grid size and the
 * lowest and highest known values. Lookups flip the latitude index because row 0 is the north
 * edge. writeGrid and readGridRows share a six-line header format, which ImageBasedLandCoverData
 * also uses for its codes.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Elevations in metres on a grid of points spread evenly over a box, edges included; row 0 is the
 * north edge, column 0 the west edge. Lookups take the nearest grid point.
 */
public class ElevationData extends AbstractElevationData {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(ElevationData.class);

	/**
	 * File names under which writeFiles stores the bounds, the grid and the unknown value.
	 */
	static final String LAT_LON_FILE = "ElevationLatLon.txt";
	static final String DATA_FILE = "elevation.txt";
	static final String UNKNOWN_VALUES_FILE = "unknownValues.txt";

	private double southLatDeg;
	private double northLatDeg;
	private double westLonDeg;
	private double eastLonDeg;

	public ElevationData(double[][] grid, double minLat, double maxLat, double minLon, double maxLon, double noDataValue) {
		this(toFloat(grid), minLat, maxLat, minLon, maxLon, noDataValue);
	}

	/**
	 * Goes through the float constructor, so the unknown value becomes -9999.0.
	 */
	public ElevationData(double[][] grid, double southLat, double northLat, double westLon, double eastLon) {
		this(toFloat(grid), southLat, northLat, westLon, eastLon);
	}

	public ElevationData(float[][] grid, double minLat, double maxLat, double minLon, double maxLon) {
		this(grid, minLat, maxLat, minLon, maxLon, -9999.0);
	}

	/**
	 * unknownValue must be set before setGrid, because setGrid leaves cells holding it out of the
	 * min and max.
	 */
	private ElevationData(float[][] grid, double minLat, double maxLat, double minLon, double maxLon, double noDataValue) {
		southLatDeg = minLat;
		northLatDeg = maxLat;
		westLonDeg = minLon;
		eastLonDeg = maxLon;
		unknownValue = noDataValue;
		setGrid(grid);
	}

	/**
	 * Reads an area data directory's files: the bounds, the grid (six header lines, then rows from
	 * north to south) and, if present, the value of unknown cells.
	 */
	public ElevationData(File latLonFile, File elevationFile, File unknownValuesFile) throws IOException {
		BoundingBox bb = AreaData.readBoundsFile(latLonFile);
		southLatDeg = bb.getSouthLatDeg();
		northLatDeg = bb.getNorthLatDeg();
		westLonDeg = bb.getWestLonDeg();
		eastLonDeg = bb.getEastLonDeg();
		// When the file is missing, unknownValue keeps the value it already had.
		if (unknownValuesFile != null && unknownValuesFile.exists()) {
			try (BufferedReader br = new BufferedReader(new FileReader(unknownValuesFile))) {
				// Only the first line is read. A file with no lines gives readLine null and so a
				// NullPointerException.
				unknownValue = Double.parseDouble(br.readLine().trim());
			}
		}
		// Rows may differ in length, and each row keeps its own. A token that is not a number
		// throws NumberFormatException.
		List<String[]> rows = readGridRows(elevationFile);
		float[][] grid = new float[rows.size()][];
		for (int i = 0; i < grid.length; i++) {
			grid[i] = new float[rows.get(i).length];
			for (int j = 0; j < grid[i].length; j++)
				grid[i][j] = Float.parseFloat(rows.get(i)[j]);
		}
		setGrid(grid);
	}

	/**
	 * Elevations from WorldWind's elevation model, one point about every cellSizeMeters and at
	 * most maxCellsPerSide points each way.
	 */
	public ElevationData(BoundingBox bb, double cellSizeMeters, int maxCellsPerSide) throws ElevationDataUnavailableException {
		// The east-west extent sets the longitude count and the north-south extent the latitude
		// count, in the order getElevations expects.
		this(AreaDataImpl.fixArray(new WorldWindElevationFetcher(WorldWindElevationFetcher.getWorldWindElevationModel()).getElevations(
				bb.getNorthLatDeg(), bb.getSouthLatDeg(), bb.getEastLonDeg(), bb.getWestLonDeg(),
				pointsFor(bb.calcEwExtent(), cellSizeMeters, maxCellsPerSide), pointsFor(bb.calcNsExtent(), cellSizeMeters, maxCellsPerSide))),
				bb.getSouthLatDeg(), bb.getNorthLatDeg(), bb.getWestLonDeg(), bb.getEastLonDeg());
	}

	/**
	 * For an extent of 1050 with cells of 100, ceil(10.5)+1 = 12 points, cut to max if smaller.
	 * The floor of 2 keeps a point on both edges, even for a zero extent.
	 */
	private static int pointsFor(double extentMeters, double cellSizeMeters, int max) {
		return Math.max(2, Math.min(max, (int) Math.ceil(extentMeters / cellSizeMeters) + 1));
	}

	/**
	 * The column count comes from row 0. On a grid with no known values, min stays +infinity and
	 * max stays -infinity.
	 */
	private void setGrid(float[][] grid) {
		elevationData = grid;
		numLat = grid.length;
		numLon = grid.length == 0 ? 0 : grid[0].length;
		minElevation = Double.POSITIVE_INFINITY;
		maxElevation = Double.NEGATIVE_INFINITY;
		for (float[] row : grid)
			for (float v : row)
				if (v != unknownValue) {
					minElevation = Math.min(minElevation, v);
					maxElevation = Math.max(maxElevation, v);
				}
	}

	private static float[][] toFloat(double[][] grid) {
		float[][] f = new float[grid.length][];
		for (int i = 0; i < grid.length; i++) {
			f[i] = new float[grid[i].length];
			for (int j = 0; j < f[i].length; j++)
				f[i][j] = (float) grid[i][j];
		}
		return f;
	}

	/** Index of the grid point nearest to value, on n points from min to max; clamped to the grid. */
	static int nearestIndex(double value, double min, double max, int n) {
		// A single point or a zero-width range gives index 0 and avoids dividing by zero.
		if (n <= 1 || max == min)
			return 0;
		// For value 10.25 on 5 points from 10 to 11: 0.25 × 4 = 1, so index 1. A value outside the
		// range is clamped to 0 or n-1.
		int i = (int) Math.round((value - min) / (max - min) * (n - 1));
		return Math.max(0, Math.min(n - 1, i));
	}

	@Override
	public double getElevationMetersForLatLon(double latDeg, double lonDeg) {
		// Nearest index counts from the south, so it is flipped. With 5 rows, the south edge
		// (index 0) is row 4.
		int row = numLat - 1 - nearestIndex(latDeg, southLatDeg, northLatDeg, numLat);
		return elevationData[row][nearestIndex(lonDeg, westLonDeg, eastLonDeg, numLon)];
	}

	@Override
	public void writeFiles(File destDir) {
		writeLatLonFile(destDir);
		try (PrintWriter pw = new PrintWriter(new File(destDir, UNKNOWN_VALUES_FILE))) {
			pw.println(unknownValue);
		} catch (IOException e) {
			LOGGER.error("Cannot write {}", UNKNOWN_VALUES_FILE, e);
		}
		// Rows go out in array order, north first, matching what the file constructor reads back.
		List<String> rows = new ArrayList<>();
		for (float[] row : elevationData) {
			StringBuilder sb = new StringBuilder();
			for (float v : row)
				sb.append(sb.length() == 0 ? "" : " ").append(v);
			rows.add(sb.toString());
		}
		// The west and south edges serve as the lower-left corner, and the cell size uses latitude
		// spacing only. From 10 to 11 with 5 rows it is 0.25. A single row divides by 1.
		writeGrid(new File(destDir, DATA_FILE), numLon, numLat, westLonDeg, southLatDeg, (northLatDeg - southLatDeg) / Math.max(1, numLat - 1), unknownValue, rows);
	}

	@Override
	public void writeLatLonFile(File destDir) {
		try (PrintWriter pw = new PrintWriter(new File(destDir, LAT_LON_FILE))) {
			// BoundingBox takes north, south, east, west in that order.
			pw.print(AreaData.getBoundsString(new BoundingBox(northLatDeg, southLatDeg, eastLonDeg, westLonDeg)));
		} catch (IOException e) {
			LOGGER.error("Cannot write {}", LAT_LON_FILE, e);
		}
	}

	/** Writes a grid file: six header lines (ncols, nrows, xllcorner, yllcorner, cellsize, NODATA_value), then the rows. */
	static void writeGrid(File file, int ncols, int nrows, double xll, double yll, double cellsize, double noData, List<String> rows) {
		// Failures are logged, not thrown, so the caller cannot tell that a file is missing.
		try (PrintWriter pw = new PrintWriter(file)) {
			pw.println("ncols " + ncols);
			pw.println("nrows " + nrows);
			pw.println("xllcorner " + xll);
			pw.println("yllcorner " + yll);
			pw.println("cellsize " + cellsize);
			pw.println("NODATA_value " + noData);
			for (String row : rows)
				pw.println(row);
		} catch (IOException e) {
			LOGGER.error("Cannot write {}", file, e);
		}
	}

	/** The rows of a grid file (its six header lines skipped), each split into values. */
	static List<String[]> readGridRows(File file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			// The six header lines are skipped without being checked. A shorter file simply yields
			// no rows.
			for (int i = 0; i < 6; i++)
				br.readLine();
			String line;
			while ((line = br.readLine()) != null)
				if (!line.trim().isEmpty())
					rows.add(line.trim().split("\\s+"));
		}
		return rows;
	}
}
