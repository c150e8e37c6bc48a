/*
 * Land cover that returns code 1 at every location and never reports developed or water land. The
 * metadata is one static object, built once in the static block with a single "Unknown" item and
 * shared with the image-based trivial class. setMetaData and writeFiles do nothing, so instances
 * hold no state beyond the grid set up by the base constructor.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;

import java.io.File;
import java.util.Collections;
import java.util.Set;

/**
 * A bare bones implementation of AbstractLandCoverData that reports a single
 * unknown land cover code everywhere.
 */
public class TrivialLandcoverData extends AbstractLandCoverData {

	private static final long serialVersionUID = -6074862251104041258L;
	/**
	 * Public and static, so changes made through this reference affect every trivial land cover
	 * instance.
	 */
	public static LandCoverMetaData metaData;

	static {
		metaData = new LandCoverMetaData();
		metaData.setName("Default trivial");
		metaData.addMetaDataItem(new LandCoverMetaDataItem(1, "Unknown", 1,
				1, 1, 128, 128, 128, "Unknown"));
	}

	protected TrivialLandcoverData(double southLat, double northLat,
			double westLon, double eastLon, int numLat, int numLon) {
		super(southLat, northLat, westLon, eastLon, numLat, numLon);

	}

	protected TrivialLandcoverData() {
		// A zero-size box at 0,0 with a 1x1 grid, used when no bounds are known.
		this(0, 0, 0, 0, 1, 1);
	}

	/**
	 * This does nothing.
	 */
	@Override
	public void writeFiles(File sourceDir) {
		// Does nothing on purpose.
	}

	@Override
	public Set<Short> getDataCodes() {
		// The single code 1 matches what getLandcoverCodeForLatLon returns for every point.
		return Collections.singleton((short) 1);
	}

	@Override
	public String getLandCoverType() {
		return "Trivial";
	}

	@Override
	public int getLandcoverCodeForLatLon(double latDeg, double lonDeg) {
		return 1;
	}

	@Override
	public LandCoverMetaData getMetaData() {
		return metaData;
	}

	@Override
	public void setMetaData(LandCoverMetaData md) {
		// do nothing
	}

	@Override
	public boolean isDeveloped(double latDeg, double lonDeg) {
		return false;
	}

	@Override
	public boolean isDeveloped(int landcoverCode) {
		return false;
	}

	@Override
	public boolean isWater(double latDeg, double lonDeg) {
		return false;
	}

	@Override
	public boolean isWater(int landcoverCode) {
		return false;
	}

}
