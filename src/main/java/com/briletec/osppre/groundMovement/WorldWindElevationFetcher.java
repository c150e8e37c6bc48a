package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.api.groundMovement.ElevationDownloader;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.globes.Earth;
import gov.nasa.worldwind.globes.ElevationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Elevations from a WorldWind elevation model, which covers the whole earth. The model fetches its
 * tiles in the background, so a request is repeated until the wanted resolution arrives or a
 * minute has passed.
 */
public class WorldWindElevationFetcher implements ElevationDownloader {
	private static final long MAX_WAIT_MS = 60000;

	private final ElevationModel elevationModel;

	public WorldWindElevationFetcher(ElevationModel elevationModel) {
		this.elevationModel = elevationModel;
	}

	/** WorldWind's configured earth elevation model. */
	public static ElevationModel getWorldWindElevationModel() {
		return new Earth().getElevationModel();
	}

	/**
	 * Elevations in metres on nLon by nLat points spread evenly over the box, edges included,
	 * indexed [lon][lat]: west to east, then north to south.
	 */
	public double[][] getElevations(double north, double south, double east, double west, int nLon, int nLat)
			throws ElevationDataUnavailableException {
		List<LatLon> points = new ArrayList<>(nLon * nLat);
		for (int i = 0; i < nLon; i++)
			for (int j = 0; j < nLat; j++)
				points.add(LatLon.fromDegrees(north - j * (north - south) / Math.max(1, nLat - 1), west + i * (east - west) / Math.max(1, nLon - 1)));
		Sector sector = Sector.fromDegrees(south, north, west, east);
		double target = Math.min(sector.getDeltaLatRadians() / Math.max(1, nLat - 1), sector.getDeltaLonRadians() / Math.max(1, nLon - 1));
		double[] buffer = new double[points.size()];
		long start = System.currentTimeMillis();
		try {
			while (elevationModel.getElevations(sector, points, target, buffer) > target
					&& System.currentTimeMillis() - start < MAX_WAIT_MS)
				Thread.sleep(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new ElevationDataUnavailableException(e);
		} catch (RuntimeException e) {
			throw new ElevationDataUnavailableException(e);
		}
		double[][] elevations = new double[nLon][nLat];
		for (int i = 0; i < nLon; i++)
			for (int j = 0; j < nLat; j++)
				elevations[i][j] = buffer[i * nLat + j];
		return elevations;
	}

	/** Callers give the longitude count before the latitude count. */
	@Override
	public AbstractElevationData getElevationData(double minLat, double maxLat, double minLon, double maxLon, int numLon, int numLat)
			throws ElevationDataUnavailableException {
		return new ElevationData(AreaDataImpl.fixArray(getElevations(maxLat, minLat, maxLon, minLon, numLon, numLat)), minLat, maxLat, minLon, maxLon);
	}

	@Override
	public boolean elevationDataContainsBBox(BoundingBox bbox) {
		return true;
	}
}
