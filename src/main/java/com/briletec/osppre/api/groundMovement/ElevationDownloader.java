package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.groundMovement.ElevationDataUnavailableException;

/**
 * Getting elevation data can fail with the checked ElevationDataUnavailableException.
 * elevationDataContainsBBox reports whether the data covers a given box.
 */
public interface ElevationDownloader {

	/**
	 * Retrieves elevation data for the given region.
	 * 
	 * @param minLat
	 * @param maxLat
	 * @param minLon
	 * @param maxLon
	 * @param latDivisionFactor
	 * @param lonDivisionFactor
	 * @return the elevation data
	 * @throws ElevationDataUnavailableException
	 */
	public abstract AbstractElevationData getElevationData( double minLat, double maxLat, double minLon, double maxLon, int latDivisionFactor, int lonDivisionFactor ) throws ElevationDataUnavailableException;

	/**
	 * Does the elevation file include the entire bbox?
	 * 
	 * @param bbox
	 * @return
	 */
	public abstract boolean elevationDataContainsBBox( BoundingBox bbox);

}
