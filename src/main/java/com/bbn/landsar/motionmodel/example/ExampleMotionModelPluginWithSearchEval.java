/*
 * A plugin that simulates one hourly random-walk track per start sample and hands all evaluation
 * of searches to a SampleTrackSearches helper. The host validates the parameters, then calls
 * generateInitialDistribution, which builds the tracks and passes them to the helper; the helper
 * keeps the instance's state and produces the result. Every later call (adding or cancelling a
 * search, the distribution at a time, probability of success, restore) forwards to that same
 * helper, so its held state links them.
 */
package com.bbn.landsar.motionmodel.example;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.bbn.landsar.motionmodel.AreaDataType;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.GeospatialInputDescriptions;
import com.bbn.landsar.motionmodel.MotionModelAttributeDescription;
import com.bbn.landsar.motionmodel.MotionModelInput;
import com.bbn.landsar.motionmodel.MotionModelPlugin;
import com.bbn.landsar.motionmodel.MotionModelPluginMetadata;
import com.bbn.landsar.motionmodel.MotionModelResult;
import com.bbn.landsar.motionmodel.SampleTrackSearches;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData.GeospatialDataType;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.search.LandsarSearch;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.briletec.glimpse.util.geo.LatLonGeo;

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
 * A plain random-walk model that also evaluates searches. Each start sample walks a fixed
 * distance per hour in a random direction during the schedule's moving hours, never into an
 * exclusion zone or out of the area. An unsuccessful search scales each sample's weight by the
 * chance the search missed it there, and the weights are normalised again.
 */
public class ExampleMotionModelPluginWithSearchEval extends MotionModelPlugin {

	/**
	 * Both names are the keys in the parameter map and are also what the metadata offers to the
	 * user.
	 */
	static final String HOURS = "hours to model";
	static final String SPEED = "speed (m/s)";
	private static final long STEP_MS = 3600000L;

	/**
	 * The helper saves each instance's tracks and search Pds under this file name, and
	 * restoreModelState looks for the same name in the files it is given.
	 */
	private final SampleTrackSearches searches = new SampleTrackSearches(this, "example-model-state.ser");

	@Override
	public Set<MotionModelAttributeDescription> getMotionModelParameters() {
		return new HashSet<>(Arrays.asList(new MotionModelAttributeDescription(HOURS, Integer.class),
				new MotionModelAttributeDescription(SPEED, Double.class)));
	}

	@Override
	public Set<GeospatialInputDescriptions> getMotionModelGeospatialDescriptions() {
		return new HashSet<>(Arrays.asList(new GeospatialInputDescriptions(GeospatialDataType.EXCLUSION_ZONE, false),
				new GeospatialInputDescriptions(GeospatialDataType.POLYGON_EXCLUSIONS, false)));
	}

	@Override
	public MotionModelPluginMetadata getMetadata() {
		return new MotionModelPluginMetadata(getName(), getMotionModelParameters(),
				getMotionModelGeospatialDescriptions(), false, false);
	}

	/** Only the area's bounding box is used. */
	@Override
	public Set<AreaDataType> getRequiredAreaData() {
		return Collections.emptySet();
	}

	@Override
	public boolean validateMotionModelParameters(Map<String, Object> parameters,
			UserEnteredGeospatialData geospatialData, StatusUpdateMessage sum) {
		// The hours result is kept in a variable so the speed check still runs and both errors can
		// be reported; a parameter that is absent passes, and its default is used later.
		boolean hoursValid = checkParameter(parameters, HOURS, v -> v instanceof Integer && (Integer) v > 0,
				"must be a whole number above 0", sum);
		return checkParameter(parameters, SPEED, v -> v instanceof Double && (Double) v >= 0,
				"must be a number not below 0", sum) && hoursValid;
	}

	/** One distribution per hour from the start, hour 0 included (12 hours at 0.5 m/s by default). */
	@Override
	public MotionModelResult generateInitialDistribution(MotionModelInput input) {
		Map<String, Object> params = input.getParameters();
		int hours = getParameter(params, HOURS, 12);
		// Speed times 3600 seconds: for example 0.5 m/s gives 0.5 * 3600000 / 1000 = 1800 m per
		// hour.
		double stepMeters = getParameter(params, SPEED, 0.5) * STEP_MS / 1000;
		// A fixed seed, 0 unless given, makes runs on the same inputs produce the same tracks.
		Random random = new Random(getParameter(params, "random seed", 0L));
		MovementSchedule schedule = input.getMovementSchedule();
		UserEnteredGeospatialData geo = input.getGeospatialData();
		BoundingBox bbox = input.getAreaData().getBoundingBox();

		List<Path> tracks = new ArrayList<>();
		for (LatLonGeo start : input.getInitialSamples()) {
			// The start plus one point per hour, so 12 hours gives 13 points, which the helper
			// maps to the start time, start + 1 h, up to start + 12 h.
			List<LatLonGeo> track = new ArrayList<>(hours + 1);
			LatLonGeo at = start;
			track.add(at);
			for (int h = 0; h < hours; h++) {
				// A heading is drawn every hour, even a resting one, so each hour consumes the
				// same random draw whatever the schedule says.
				double heading = random.nextDouble() * 2 * Math.PI;
				if (schedule.isMoving(input.getStartTime() + h * STEP_MS)) {
					LatLonGeo next = at.displacedBy(stepMeters, heading);
					// A step that would leave the box or enter a zone is dropped rather than
					// retried, so the sample stays put for that hour.
					if (bbox.contains(next) && !excluded(geo, next)) {
						at = next;
					}
				}
				// A point is added every hour, moved or not, so all tracks have the same length;
				// the helper sizes its time steps by the first track and indexes every track with
				// them.
				track.add(at);
			}
			tracks.add(new Path(track));
		}
		return searches.start(input.getLpiId(), input.getStartTime(), bbox, tracks);
	}

	private static boolean excluded(UserEnteredGeospatialData geo, LatLonGeo p) {
		// Without geospatial data there is nothing to avoid.
		if (geo == null) {
			return false;
		}
		for (ExclusionZone zone : geo.getExclusionZones()) {
			if (zone.isInside(p)) {
				return true;
			}
		}
		return PolygonalExclusionZone.pointInsideSet(geo.getPolygonalExclusionZones(), p);
	}

	@Override
	public MotionModelResult updateProbabilityDistributionForSearch(MotionModelResult result, LandsarSearch search,
			Object searchCalculations) {
		// searchCalculations is ignored; the helper computes each sample's Pd itself at the track
		// point for the search's time.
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
		// The field is qualified with this because the parameter has the same name.
		return this.searches.probabilityOfSuccess(lpiId, searches);
	}

	@Override
	public void restoreModelState(UUID lpiId, Map<String, File> files) {
		// With no file of that name nothing is loaded, and the helper rebuilds the state from the
		// result, without searches, when it is next used.
		searches.restore(lpiId, files);
	}
}
