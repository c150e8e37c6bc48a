package com.bbn.landsar.motionmodel.path;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.List;

/** Profiles sampled along a path: points, distances, elevation and land cover. */
public abstract class AbstractPathProfile {

	/** Drops cached profiles. */
	public abstract void clearStorage();

	/** Distance along the path of each intermediate point, metres. */
	public abstract double[] getDistances();

	public abstract double[] getElevationProfile(AreaData areaData);

	public abstract List<LatLonGeo> getIntermediatePoints();

	public abstract int[] getLandcoverCodeProfile(AreaData areaData);

	public abstract int[] getLandcoverCostProfile(AreaData areaData);

	public abstract double[] getLandcoverSoaProfile(AreaData areaData);

	/** Path length, metres. */
	public abstract double getTotalDistance();

	/** Total elevation change along the path. */
	public abstract double getTotalVariation(AreaData areaData);
}
