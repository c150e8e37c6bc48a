/*
 * Image-based land cover over a box with no developed or water cells, reporting the shared trivial
 * metadata whatever setMetaData is given.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;

public class TrivialImageBasedLandcoverData extends ImageBasedLandCoverData {

	public TrivialImageBasedLandcoverData(double southLat, double northLat,
			double westLon, double eastLon, int numLat, int numLon) {
		super(southLat, northLat, westLon, eastLon, numLat, numLon);
	}
	
	public TrivialImageBasedLandcoverData(BoundingBox bb) {
		// A 1x1 grid over the box, so the whole area is a single cell.
		this(bb.getSouthLatDeg(), bb.getNorthLatDeg(), bb.getWestLonDeg(), bb.getEastLonDeg(), 1, 1);
	}

	@Override
	public String getLandCoverType() {
		return "Trivial";
	}

	@Override
	public LandCoverMetaData getMetaData() {
		// This is the static instance defined in TrivialLandcoverData, so every instance shares it
		// and setMetaData below has no effect.
		return TrivialLandcoverData.metaData;
	}

	@Override
	public boolean isDeveloped(int code) {
		return false;
	}

	@Override
	public boolean isWater(int code) {
		return false;
	}

	@Override
	public void setMetaData(LandCoverMetaData md) {
		// do nothing		
	}

}
