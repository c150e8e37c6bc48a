/*
 * Land cover classification for National Land Cover Database grids, built on the image-based land
 * cover base class. Codes 21–24 count as developed and code 11 counts as water. The file-based
 * constructor loads metadata from the source directory before reading the grid, and a failed
 * metadata load is logged and reading continues.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.LandCoverMetaData;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NLCDBLandCoverData extends ImageBasedLandCoverData {

	private static final long serialVersionUID = 6660392055752193739L;
	private static final Logger LOGGER = LoggerFactory.getLogger(NLCDBLandCoverData.class);
	
	public NLCDBLandCoverData() {
		super();
	}

	public NLCDBLandCoverData(double southLatDeg, double northLatDeg, double westLonDeg, double eastLonDeg,
			int numLat, int numLon, LandCoverMetaData metaData) {
		super(southLatDeg, northLatDeg, westLonDeg, eastLonDeg, numLat, numLon);
		this.metadata = metaData;
	}
	
	public NLCDBLandCoverData(double southLat, double northLat, double westLon,
			double eastLon, int numLatPoints, int numLonPoints) {
		super(southLat, northLat, westLon, eastLon, numLatPoints, numLonPoints);
	}

	public NLCDBLandCoverData(File file) {
		super(file);
	}
	
	public NLCDBLandCoverData(File sourceDir, File coverDataFile, File coverDataAuxFile
			, double southLat, double northLat, double westLon, double eastLon, int numLat, int numLon) {
		
		try {
			// NumberFormatException and IOException are caught so that bad metadata does not stop
			// the grid read on the next step.
			this.metadata = LandCoverMetaData.loadLandcoverMetaData(sourceDir.getAbsolutePath());
		} catch (NumberFormatException | IOException e) {
			LOGGER.error("Error loading landcover meta data", e);
		}
		
		readLandcoverData(coverDataFile, coverDataAuxFile);
	}
	
	@Override
	public String getLandCoverType() {
		return "National Land Cover Data Base";
	}

	@Override
	public boolean isDeveloped(int landcoverCode) {
		// The bounds are exclusive, so only codes 21, 22, 23 and 24 return true; 20 and 25 do not.
		return (landcoverCode > 20 && landcoverCode < 25);
	}

	@Override
	public boolean isWater(int landcoverCode) {
		return (landcoverCode == 11);
	}

}
