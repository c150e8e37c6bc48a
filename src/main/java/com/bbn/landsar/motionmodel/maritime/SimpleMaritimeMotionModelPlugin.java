/*
 * Drifts every initial sample forward one hour at a time by the ocean current at its position plus
 * Gaussian velocity noise, and gathers each sample's positions into a Path. The paths go to the
 * single SampleTrackSearches helper. Every later call (adding or cancelling a search,
 * distributions, probability of success, state restore) delegates to that helper with the same lpi
 * id or result. Parameters are checked in validateMotionModelParameters but are read again with
 * defaults when generating.
 */
package com.bbn.landsar.motionmodel.maritime;

import com.bbn.landsar.geospatial.AbstractTimeBasedVectorData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.Velocity2d;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.GeospatialInputDescriptions;
import com.bbn.landsar.motionmodel.MaritimeMotionModelPlugin;
import com.bbn.landsar.motionmodel.MotionModelAttributeDescription;
import com.bbn.landsar.motionmodel.MotionModelInput;
import com.bbn.landsar.motionmodel.MotionModelPluginMetadata;
import com.bbn.landsar.motionmodel.MotionModelResult;
import com.bbn.landsar.motionmodel.SampleTrackSearches;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.search.LandsarSearch;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.glimpse.util.geo.util.DistanceAzimuth;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The "Open Ocean Model": every start sample drifts hour by hour with the ocean current at its
 * position, plus a random velocity error of the given spread. Searches are evaluated on the drifted
 * samples (SampleTrackSearches).
 */
public class SimpleMaritimeMotionModelPlugin extends MaritimeMotionModelPlugin {

	static final String HOURS = "hours to model";
	static final String DRIFT_ERROR = "drift error (m/s)";
	/**
	 * One model step (one hour) in ms. It is also the spacing between track points, and divided by
	 * 1000 it gives the 3600 seconds each velocity is applied for.
	 */
	private static final long STEP_MS = 3600000L;

	/**
	 * Per-instance helper whose state is shared by all the search, distribution and restore
	 * methods below.
	 */
	private final SampleTrackSearches searches = new SampleTrackSearches(this, "open-ocean-model-state.ser");

	@Override
	public Set<MotionModelAttributeDescription> getMotionModelParameters() {
		return new HashSet<>(Arrays.asList(new MotionModelAttributeDescription(HOURS, Integer.class),
				new MotionModelAttributeDescription(DRIFT_ERROR, Double.class)));
	}

	@Override
	public Set<GeospatialInputDescriptions> getMotionModelGeospatialDescriptions() {
		return Collections.emptySet();
	}

	@Override
	public MotionModelPluginMetadata getMetadata() {
		return new MotionModelPluginMetadata(getName(), getMotionModelParameters(),
				getMotionModelGeospatialDescriptions(), false, false);
	}

	@Override
	public boolean validateMotionModelParameters(Map<String, Object> parameters,
			UserEnteredGeospatialData geospatialData, StatusUpdateMessage sum) {
		// Hours is checked first and its result is only combined at the end. This way a bad drift
		// error is still reported to sum even when hours also fails.
		boolean hoursValid = checkParameter(parameters, HOURS, v -> v instanceof Integer && (Integer) v > 0,
				"must be a whole number above 0", sum);
		return checkParameter(parameters, DRIFT_ERROR, v -> v instanceof Double && (Double) v >= 0,
				"must be a number not below 0", sum) && hoursValid;
	}

	/** One distribution per hour from the start, hour 0 included (24 hours, 0.05 m/s error by default). */
	@Override
	public MotionModelResult generateInitialDistribution(MotionModelInput input) {
		Map<String, Object> params = input.getParameters();
		int hours = getParameter(params, HOURS, 24);
		double error = getParameter(params, DRIFT_ERROR, 0.05);
		// With no seed given, the seed is 0, so repeated runs on the same inputs draw the same
		// noise sequence.
		Random random = new Random(getParameter(params, "random seed", 0L));
		AbstractTimeBasedVectorData currents = input.getAreaData().getCurrentData();
		BoundingBox bbox = input.getAreaData().getBoundingBox();
		double seconds = STEP_MS / 1000.0;

		List<List<LatLonGeo>> tracks = new ArrayList<>();
		for (LatLonGeo start : input.getInitialSamples()) {
			// Capacity is hours + 1: the start point plus one point per modelled hour.
			List<LatLonGeo> track = new ArrayList<>(hours + 1);
			track.add(start);
			tracks.add(track);
		}
		// Hours form the outer loop so each current grid is fetched once per hour and shared by
		// all tracks. track.get(h) is a track's position at the start of hour h.
		for (int h = 0; h < hours; h++) {
			// Without current data the grid stays null and velocityAt is given null for both.
			Velocity2d[][] grid = currents == null ? null : currents.getData(input.getStartTime() + h * STEP_MS);
			for (List<LatLonGeo> track : tracks) {
				LatLonGeo at = track.get(h);
				double[] v = velocityAt(currents, grid, at);
				// Each component gets independent noise with standard deviation error m/s. For
				// example, 0.1 m/s east with zero noise gives 0.1 * 3600 = 360 m east in one hour.
				double east = (v[0] + error * random.nextGaussian()) * seconds;
				double north = (v[1] + error * random.nextGaussian()) * seconds;
				track.add(at.displacedBy(DistanceAzimuth.fromEastNorth(east, north)));
			}
		}

		List<Path> paths = new ArrayList<>(tracks.size());
		for (List<LatLonGeo> track : tracks) {
			paths.add(new Path(track));
		}
		// Each path holds hours + 1 points, one hour apart, starting at the input start time.
		return searches.start(input.getLpiId(), input.getStartTime(), bbox, paths);
	}

	@Override
	public MotionModelResult updateProbabilityDistributionForSearch(MotionModelResult result, LandsarSearch search,
			Object searchCalculations) {
		return searches.addSearch(result, search);
	}

	@Override
	public MotionModelResult cancelSearch(MotionModelResult result, LandsarSearch search) {
		return searches.cancelSearch(result, search);
	}

	@Override
	public DistOrMap calcDistributionWithSearches(MotionModelResult result, long time) {
		return searches.distributionAt(result, time);
	}

	@Override
	public double calculateProbabilityOfSuccess(UUID lpiId, Set<? extends LandsarSearch> searches) {
		return this.searches.probabilityOfSuccess(lpiId, searches);
	}

	@Override
	public void restoreModelState(UUID lpiId, Map<String, File> files) {
		searches.restore(lpiId, files);
	}
}
