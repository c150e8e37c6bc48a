/*
 * Contract for sources that fetch ocean current data for a bounding box from a start time over a
 * number of extra days, saving into saveDir.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.BoundingBox;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

public interface OceanCurrentDataProvider {

	public String CURRENT_DATA_FILE_PREFIX="current";

	public OceanCurrentDataSet getDataForLocationAndTime(BoundingBox areaOfInterest, long startTime, int extensionDays,
			File saveDir) throws URISyntaxException,IOException,NoKnownDataForTimeException ;

	

}
