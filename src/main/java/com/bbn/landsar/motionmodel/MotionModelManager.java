package com.bbn.landsar.motionmodel;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** What the host offers the motion model plugins it runs: plugin lookup, grids, files and status. */
public interface MotionModelManager {

	MotionModelPlugin getMotionModelPlugin(String motionModelPluginName);

	Set<String> getPluggableMotionModelNames();

	/** Cell probabilities [lat][lon] over bbox of equally weighted points. */
	double[][] createArrayFromPointsList(BoundingBox bbox, List<LatLonGeo> points);

	/** Cell probabilities [lat][lon] over bbox of weighted points. */
	double[][] createArrayFromWeightedPointsList(BoundingBox bbox, List<LatLonGeo> points, List<Double> weights);

	/** A file for a plugin's data on a lost person instance; restoreModelState gets it back. */
	File getOrCreateFileForModelData(UUID parentId, String motionModelName, String filename) throws IOException;

	void writeFileToRelativePath(String relativeDir, byte[] data, String filename) throws FileNotFoundException, IOException;

	void appendToFile(String relativeDir, String content, String filename) throws FileNotFoundException, IOException;

	byte[] loadFileFromRelativePath(String relativeDir, String filename) throws FileNotFoundException, IOException;

	/** Sends message as progress and returns the message to keep using. */
	StatusUpdateMessage sendInProgressUpdate(String message, StatusUpdateMessage sum);

	void sendStatusUpdateMessage(StatusUpdateMessage msg);
}
