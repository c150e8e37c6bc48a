package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.LandCoverMetaData;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Land cover with VISNAV codes: 6 counts as developed and 9, 10, 11 and 20 count as water.
 */
public class VisnavLandCoverData extends ImageBasedLandCoverData {

	private static final Logger LOGGER = LoggerFactory.getLogger(VisnavLandCoverData.class);
	
	public VisnavLandCoverData() {
		super();
	}
	
	public VisnavLandCoverData(File sourceDir) {
		super(sourceDir);
	}
	
	public VisnavLandCoverData(double southLat, double northLat, double westLon,
			double eastLon, int numLatPoints, int numLonPoints, LandCoverMetaData metaData) {
		super(southLat, northLat, westLon, eastLon, numLatPoints, numLonPoints);
		this.metadata = metaData;
	}
	
	public VisnavLandCoverData(double southLat, double northLat, double westLon,
			double eastLon, int numLatPoints, int numLonPoints) {
		super(southLat, northLat, westLon, eastLon, numLatPoints, numLonPoints);
	}
	
	/**
	 * This will set the metadata set to visnav
	 * @param sourceDir
	 * @param southLatDeg
	 * @param northLatDeg
	 * @param westLonDeg
	 * @param eastLonDeg
	 * @param widthPixels
	 * @param heightPixels
	 */
	public VisnavLandCoverData(File sourceDir, double southLatDeg, double northLatDeg
			, double westLonDeg, double eastLonDeg, int widthPixels, int heightPixels) {
		
		super(southLatDeg, northLatDeg, westLonDeg, eastLonDeg, heightPixels, widthPixels);
		
		// Set the metadata
		this.metadata = LandCoverMetaData.loadLandcoverMetaData(sourceDir.getAbsolutePath(), "VISNAV");
	}

	/**
	 * Used to easily interpolate a value.
	 * @param x
	 * @param min
	 * @param max
	 * @param n
	 * @return Scaled value between 0 and n, inclusive
	 */
	static int interpolate(double x, double min, double max, int n) {
		// Truncates toward zero. For example, x = 5, min = 0, max = 10, n = 100 gives 50, and x =
		// max gives n. The method requires max != min, and an x outside [min, max] falls outside
		// [0, n].
		return ((int)(((x - min) * n) / (max - min)));
	}

	@Override
	public String getLandCoverType() {
		return "VISNAV";
	}

	@Override
	public boolean isDeveloped(int landcoverCode) {
		if (landcoverCode == 6)
			return true;
		else
			return false;
	}

	@Override
	public boolean isWater(int landcoverCode) {
		if (landcoverCode == 11)
			return true;
		else if (landcoverCode == 20)
			return true;
		else if (landcoverCode == 9)
			return true;
		else if (landcoverCode == 10)
			return true;
		else
			return false;
	}

	public static void main(String[] args) {


	}
	
	@Override
	public void setMetaData(LandCoverMetaData metaData) {
		// Unlike the trivial classes, this really replaces the metadata.
		this.metadata = metaData;
	}	
}
