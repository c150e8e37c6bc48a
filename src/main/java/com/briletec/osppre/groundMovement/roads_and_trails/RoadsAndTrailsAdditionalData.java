/*
 * Holds a gridded roads-and-trails raster with its lat/lon bounds, metadata, image and legend, and
 * moves it to and from a directory of files. loadFromDisk checks the directory and calls
 * parseInputDataDir, which reads the bounds file, the comma-separated grid, the PNG and the
 * metadata, then builds legend rows. writeFiles writes the same formats back out. Lookups map
 * degrees to grid cells through getSubscript, where row 0 is the northern edge and column 0 the
 * western edge, so the bounds and cell counts must be set, by loading or by the full constructor,
 * before any lookup.
 */
package com.briletec.osppre.groundMovement.roads_and_trails;

import com.bbn.androidawtadapters.factory.Graphics;
import com.bbn.androidawtadapters.interfaces.Bitmap;
import com.bbn.landsar.geospatial.AbstractRoadsAndTrails;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.RoadsAndTrailsMetaData;
import com.bbn.landsar.geospatial.data_downloader.AdditionalData;
import com.bbn.landsar.geospatial.data_downloader.DataDownloaderLegendRow;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.graphics.ImageUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoadsAndTrailsAdditionalData implements AdditionalData {

	private static final Logger logger = LoggerFactory.getLogger(RoadsAndTrailsAdditionalData.class);
	
	/**
	 * Rt codes that already have a legend row; only the full constructor consults it, so each code
	 * gets one row there.
	 */
	private final Set<Integer> metaCodes = new HashSet<>();
	/**
	 * Filled from the metadata by the full constructor or parseInputDataDir, and handed out
	 * directly by getLegend.
	 */
	private final List<DataDownloaderLegendRow> legendRows = new ArrayList<>();
		
	private RoadsAndTrailsMetaData metaData;
	/**
	 * Indexed [latRow][lonCol]; row 0 is the northernmost row and column 0 the westernmost column.
	 */
	private int[][] roadsAndTrails;
	/**
	 * Excluded from Java serialization, so a deserialized instance has no image until one is set
	 * again.
	 */
	private transient Bitmap roadsAndTrailsImage;

	private double minLat;
	private double maxLat;
	private double minLon;
	private double maxLon;
	/**
	 * Grid row count; numLon is the column count.
	 */
	private int numLat;
	private int numLon;
	
	/**
	 * Clamps subscriptFor into [0, numSteps-1], so a value on the far edge still lands in a real
	 * cell: min 0, max 10, numSteps 5, val 10 gives 5, clamped to 4.
	 */
	private int getSubscript(double val, double min, double max, int numSteps, boolean doInverse) {
		
		int subscript = subscriptFor(val, min, max, numSteps, doInverse);
		subscript = Math.max(0, Math.min(subscript, numSteps-1));
		
		return subscript;
	}
	
	/**
	 * Each line becomes one metadata item. A read failure is logged and rethrown, so the caller can
	 * fall back to its default.
	 */
	private RoadsAndTrailsMetaData loadRoadsAndTrailsMeta(String metaPath) throws IOException, NumberFormatException {
		
		RoadsAndTrailsMetaData metaData = new RoadsAndTrailsMetaData();
		
		try (
				BufferedReader br = new BufferedReader(new InputStreamReader(Files.newInputStream(Paths.get(metaPath))));) {

			// Only IOException is caught and rethrown below; any other exception from the item
			// constructor passes through uncaught.
			String line = br.readLine();
			while (line != null) {
				metaData.addMetaDataItem(new AbstractRoadsAndTrails.RoadsAndTrailsMetaDataItem(line));
				line = br.readLine();
			}
		} catch (IOException e) {
			logger.error("IOException reading Metadata for metadata file {}", metaPath, e);
			throw e;
		}
		
		return metaData;	
	}
	
	/**
	 * Returns with fields untouched if RoadsAndTrails.txt is absent. A failure reading the bounds
	 * or the grid returns before the image, metadata and legend are loaded; an image failure is
	 * only logged and leaves the image unset.
	 */
	private void  parseInputDataDir(File trailsDataDir) {
		
		File roadsAndTrailsFile = new File(trailsDataDir, "RoadsAndTrails.txt");
		
		if (!roadsAndTrailsFile.exists()) {
			return;
		}
		
		logger.info("Loading Roads and Trails: {}", roadsAndTrailsFile.getPath());
		
		File roadsAndTrailsLatLonFile = new File(trailsDataDir, "RoadsAndTrailsLatLon.txt");
		File roadsAndTrailsMetadataFile = new File(trailsDataDir, "RoadsAndTrailsMetadata.txt");

		try (
				BufferedReader br = new BufferedReader(new FileReader(roadsAndTrailsLatLonFile));) {
			String line = br.readLine();
			
			// The first line of the bounds file must read minLat,maxLat,minLon,maxLon, the order
			// writeFiles uses.
			String[] latLonSplits = line.split(",");
			this.minLat = Double.parseDouble(latLonSplits[0]);
			this.maxLat = Double.parseDouble(latLonSplits[1]);
			this.minLon = Double.parseDouble(latLonSplits[2]);
			this.maxLon = Double.parseDouble(latLonSplits[3]);
			br.close();
			logger.info("Loading area data: minLat = {}, maxLat = {}, minLon = {}, maxLon = {}", this.minLat, this.maxLat, this.minLon, this.maxLon);
			
		} catch (IOException e) {
			logger.error("IOException reading latlon file {}", roadsAndTrailsLatLonFile.getPath(), e);
			return;
		}

		try (
				BufferedReader br = new BufferedReader(new FileReader(roadsAndTrailsFile));) {

			String line = br.readLine();
			List<String> lines = new ArrayList<String>();
			while(line != null){
				lines.add(line);
				line = br.readLine();
			}
			br.close();

			// The column count comes from the first row; every row is expected to match, and a
			// shorter row leaves its trailing cells at 0.
			this.numLon = lines.get(0).split(",").length;
			this.numLat = lines.size();

			// File line i becomes grid row i, so the first line is the northern edge, matching the
			// inverse latitude subscript.
			this.roadsAndTrails = new int[this.numLat][this.numLon];

			for(int i=0; i<this.numLat; i++){
				String[] cells = lines.get(i).split(",");
				for(int j=0; j<cells.length; j++){
					int value = Integer.parseInt(cells[j]);
					this.roadsAndTrails[i][j] = value;
				}
			}

		} catch (FileNotFoundException e) {
			logger.error("FileNotFoundException reading roadsAndTrailsFile {}", roadsAndTrailsFile, e);	
			return;
		} catch (IOException e) {
			logger.error("IOException reading roadsAndTrailsFile {}", roadsAndTrailsFile, e);	
			return;
		}

		final File roadsAndTrailsImageFile = new File(trailsDataDir, "RoadsAndTrails.png");

		try {
			this.roadsAndTrailsImage = Graphics.readImage(roadsAndTrailsImageFile);
		} catch (Exception ex) {
			logger.error("Exception creating roads and trails image", ex);
		}

		// Set first so the default stays in place when reading the metadata file throws
		// IOException.
		this.metaData = RoadsAndTrailsMetaData.getDefaultMetaData();
		
		try {
			this.metaData = loadRoadsAndTrailsMeta(roadsAndTrailsMetadataFile.getPath());
		} catch (IOException ex) {
			logger.error("IOException parsing trails metadata, using default metadata", ex);
		}
				
		// Appends one legend row per rt code, with no metaCodes check.
		for (Integer rtCode : this.metaData.getRtCodes()) {
			AbstractRoadsAndTrails.RoadsAndTrailsMetaDataItem metaDataItem = this.metaData.getItem(rtCode);
			legendRows.add(new DataDownloaderLegendRow(metaDataItem.getColor(), metaDataItem.getRtCode(), metaDataItem.getShortDescription()));			
		}
	}

	// zero-indexed inclusive range
	private int[][] subset2DArray(int[][] arr2D, int firstFirstDim, int lastFirstDim, int firstSecondDim, int lastSecondDim) {
	  // Counts are inclusive, so rows 2 through 4 give 3 rows. The indices are not clamped here
	  // and must already lie inside arr2D, as getSubscript results do.
	  int numFirstDim = (lastFirstDim - firstFirstDim) + 1;
	  int numSecondDim = (lastSecondDim - firstSecondDim) + 1;
	  
	  int[][] partitionToReturn = new int[numFirstDim][numSecondDim];
	  
	  for (int i = 0; i < numFirstDim; i++) {      
	    for (int j = 0; j < numSecondDim; j++) {
	      int origLat = firstFirstDim + i;
	      int origLon = firstSecondDim + j;
	      partitionToReturn[i][j] = arr2D[origLat][origLon];
	    }
	  }
	  
	  return partitionToReturn;  
	}
	
	/**
	 * Returns a new array copied from the cells overlapping the box, or null for a null box or one
	 * that does not overlap the data.
	 */
	public int[][] getRoadsAndTrailsForBoundingBox(BoundingBox boundingBox) {

		// Check for null boundingBox
		if (boundingBox == null) {
			return null;
		}

		double boundMinLat = boundingBox.getSouthLatDeg();
		double boundMaxLat = boundingBox.getNorthLatDeg();
		double boundMinLon = boundingBox.getWestLonDeg();
		double boundMaxLon = boundingBox.getEastLonDeg();

		// Check that the bounding box contains part of the data
		if (boundMinLat > this.maxLat || boundMaxLat < this.minLat || boundMinLon > this.maxLon || boundMaxLon < this.minLon) {
			return null;
		}

		// Calulate the lat/lon rectangle that is to be returned
		double minLatToRet = (boundMinLat < this.minLat) ? this.minLat : boundMinLat;
		double maxLatToRet = (boundMaxLat > this.maxLat) ? this.maxLat : boundMaxLat;
		double minLonToRet = (boundMinLon < this.minLon) ? this.minLon : boundMinLon;
		double maxLonToRet = (boundMaxLon > this.maxLon) ? this.maxLon : boundMaxLon;

		// An inverted rectangle yields no data
		if (minLatToRet > maxLatToRet || minLonToRet > maxLonToRet) {
			return null;
		}

	  // The north edge maps to the smallest row, so maxLatToRet gives the first row. With lat
	  // 0..10 over 10 rows and a box spanning lat 2..5, the rows are (10-5)/1=5 through
	  // (10-2)/1=8.
	  int latMinSub = getSubscript(maxLatToRet, this.minLat, this.maxLat, this.numLat, true);
		int latMaxSub = getSubscript(minLatToRet, this.minLat, this.maxLat, this.numLat, true);
		int lonMinSub = getSubscript(minLonToRet, this.minLon, this.maxLon, this.numLon, false);
		int lonMaxSub = getSubscript(maxLonToRet, this.minLon, this.maxLon, this.numLon, false);

		logger.info("Returning sub partition -- latMinSub: {}, latMaxSub: {}, lonMinSub: {}, lonMaxSub: {}, minLatToRet: {}, maxLatToRet: {}, minLonToRet: {}, maxLonToRet: {}", latMinSub, latMaxSub, lonMinSub, lonMaxSub, minLatToRet, maxLatToRet, minLonToRet, maxLonToRet);

	  int[][] subRoadsAndTrails = subset2DArray(this.roadsAndTrails, latMinSub, latMaxSub, lonMinSub, lonMaxSub);
		return subRoadsAndTrails;
	}

	@Override
	public void loadFromDisk(File areaDataDir) {

		// listFiles returns null when the path is not a readable directory; an empty directory
		// gives an empty array and still goes on to parsing.
		if (!areaDataDir.exists()) {
			logger.error("Error: Trails Data Directory not found at path: {}", areaDataDir);
			return;
		} else if (areaDataDir.listFiles() == null) {
			logger.warn("Error: Trails Data Directory does not contain any files: {}", areaDataDir);
			return;
		} else {
			parseInputDataDir(areaDataDir);
		}

		logger.info("Finished loading roads and trails additional data");
	}

	@Override
	public Collection<File> writeFiles(File outputDir) {

		// Lists the three written files whether or not writing succeeded; the metadata file is not
		// included.
		Collection<File> retFiles = new ArrayList<>();

		File roadsAndTrailsLatLonFile = new File(outputDir, "RoadsAndTrailsLatLon.txt");
		File roadsAndTrailsFile = new File(outputDir, "RoadsAndTrails.txt");
		File roadsAndTrailsImageFile = new File(outputDir, "RoadsAndTrails.png");

		retFiles.add(roadsAndTrailsLatLonFile);
		retFiles.add(roadsAndTrailsFile);
		retFiles.add(roadsAndTrailsImageFile);

		PrintWriter pw;

		try {

			// Write the MAX and MIN latitude and longitudes bordering the roadsAndTrails
			pw = new PrintWriter(new FileWriter(roadsAndTrailsLatLonFile));
			pw.print(minLat + "," + maxLat + "," + minLon + "," + maxLon);
			pw.flush();
			pw.close();

			// Write the roads and trails values to a file
			pw = new PrintWriter(new BufferedWriter(new FileWriter(roadsAndTrailsFile)));
			// Rows are newline-separated with no trailing newline and cells comma-separated, the
			// format parseInputDataDir reads.
			for (int i = 0; i < roadsAndTrails.length; i++) {
				if (i > 0) {
					pw.println();
				}
				for (int j = 0; j < roadsAndTrails[i].length; j++) {
					if (j > 0) {
						pw.print(",");
					}
					pw.print(roadsAndTrails[i][j]);
				}
			}

			pw.flush();
			pw.close();

			// Write image file
			ImageUtils.writeImageFile(roadsAndTrailsImageFile, roadsAndTrailsImage);

			// Metadata file
			metaData.writeToFile(new File(outputDir, "RoadsAndTrailsMetadata.txt"));

		} catch (IOException e) {
			logger.error("IOException writing files to directory {}", outputDir, e);
		}

		return retFiles;
	}

	@Override
	public Integer getValueLatLon(double lat, double lon) {
    
	  // -1 marks a point outside the bounds.
	  int retVal = -1;
    
		// Both edges are inclusive; a point exactly on minLat gives subscript numLat, which
		// getSubscript clamps to the last row.
		boolean containedInLatRange = (!(lat < this.minLat) && !(lat > this.maxLat));
		boolean containedInLonRange = (!(lon < this.minLon) && !(lon > this.maxLon));
    
    if (containedInLatRange && containedInLonRange) {
      int latIdx = this.getSubscript(lat, this.minLat, this.maxLat, this.numLat, true);
      int lonIdx = this.getSubscript(lon, this.minLon, this.maxLon, this.numLon, false);
      retVal = this.roadsAndTrails[latIdx][lonIdx];
    }
      
		return retVal;
}

	/**
	 * Keeps the given grid, image and metadata by reference. metaData must be non-null, as its
	 * codes are read at once to build the legend.
	 */
	public RoadsAndTrailsAdditionalData(RoadsAndTrailsMetaData metaData, int[][] roadsAndTrails,
			Bitmap roadsAndTrailsImage, double minLat, double maxLat,
			double minLon, double maxLon, int numLat, int numLon) {
		this.metaData = metaData;
		this.roadsAndTrails = roadsAndTrails;
		this.roadsAndTrailsImage = roadsAndTrailsImage;
		this.minLat = minLat;
		this.maxLat = maxLat;
		this.minLon = minLon;
		this.maxLon = maxLon;
		this.numLat = numLat;
		this.numLon = numLon;
		
		for (Integer rtCode : this.metaData.getRtCodes()) {
			AbstractRoadsAndTrails.RoadsAndTrailsMetaDataItem metaDataItem = this.metaData.getItem(rtCode);
			// add returns false for a code already seen, so a repeated code gets no second legend
			// row.
			boolean changed = metaCodes.add(rtCode);
			if (changed) {
				legendRows.add(new DataDownloaderLegendRow(metaDataItem.getColor(), metaDataItem.getRtCode(), metaDataItem.getShortDescription()));
			}
		}
}

	/**
	 * Leaves bounds, counts and grid at their defaults and metaData null until loadFromDisk fills
	 * them.
	 */
	public RoadsAndTrailsAdditionalData() {}

	/**
	 * Divides the range into numSteps equal cells and truncates toward zero. With min 0, max 10,
	 * numSteps 5 and val 3.9, the cell width is 2, giving 1.95 and thus 1; inverted,
	 * (10-3.9)/2=3.05 gives 3.
	 */
	private int subscriptFor(double val, double min, double max, int numSteps, boolean doInverse) {

		double valRange = ((max - min) / numSteps);
		int subscript;

		if (doInverse) {
			subscript = (int) ((max - val) / valRange);
		} else {
			subscript = (int) ((val - min) / valRange);
		}

		return subscript;
	}

	@Override
	public String getAreaDataType() {
		return "Roads and Trails";
	}
	
	@Override
	public List<DataDownloaderLegendRow> getLegend() {
		// Returns the internal list itself, so changes by a caller show up in later calls.
		return legendRows;
	}

	public double getMaxLat() {
		return maxLat;
	}

	public double getMaxLon() {
		return maxLon;
	}

	public RoadsAndTrailsMetaData getMetaData() {
		return metaData;
	}

	public double getMinLat() {
		return minLat;
	}

	public double getMinLon() {
		return minLon;
	}

	public int getNumLat() {
		return numLat;
	}

	public int getNumLon() {
		return numLon;
	}

	/**
	 * Returns the internal grid array, not a copy.
	 */
	public int[][] getRoadsAndTrails() {
		return roadsAndTrails;
	}

	public Bitmap getRoadsAndTrailsImage() {
		return roadsAndTrailsImage;
	}
  
  public boolean isRoadOrTrail(LatLonGeo loc) {
    // Out-of-range points return -1, so only positive codes count as road or trail.
    return (this.getValueLatLon(loc.getLatDeg(), loc.getLonDeg()) > 0);
  }
}
