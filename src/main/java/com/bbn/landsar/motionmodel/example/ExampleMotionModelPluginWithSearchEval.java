package com.bbn.landsar.motionmodel.example;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.bbn.landsar.motionmodel.AreaDataType;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.bbn.landsar.motionmodel.GeospatialInputDescriptions;
import com.bbn.landsar.motionmodel.MotionModelAttributeDescription;
import com.bbn.landsar.motionmodel.MotionModelInput;
import com.bbn.landsar.motionmodel.MotionModelPlugin;
import com.bbn.landsar.motionmodel.MotionModelPluginMetadata;
import com.bbn.landsar.motionmodel.MotionModelResult;
import com.bbn.landsar.motionmodel.ProbabilityDistribution;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData.GeospatialDataType;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.search.LandsarSearch;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A plain random-walk model that also evaluates searches. Each start sample walks a fixed
 * distance per hour in a random direction during the schedule's moving hours, never into an
 * exclusion zone or out of the area. An unsuccessful search scales each sample's weight by the
 * chance the search missed it there, and the weights are normalised again.
 */
public class ExampleMotionModelPluginWithSearchEval extends MotionModelPlugin {

	private static final Logger LOGGER = LoggerFactory.getLogger(ExampleMotionModelPluginWithSearchEval.class);

	static final String HOURS = "hours to model";
	static final String SPEED = "speed (m/s)";
	private static final long STEP_MS = 3600000L;
	private static final String STATE_FILE = "example-model-state.ser";

	/** The sample tracks of an instance and the per-sample Pd of each search applied to it. */
	private static class ModelState implements Serializable {
		private static final long serialVersionUID = 1L;
		UUID lpiId;
		long startTime;
		BoundingBox bbox;
		List<Path> tracks;
		Map<UUID, double[]> searchPds = new LinkedHashMap<>();
	}

	private final Map<UUID, ModelState> states = new ConcurrentHashMap<>();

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
		double stepMeters = getParameter(params, SPEED, 0.5) * STEP_MS / 1000;
		Random random = new Random(getParameter(params, "random seed", 0L));
		MovementSchedule schedule = input.getMovementSchedule();
		UserEnteredGeospatialData geo = input.getGeospatialData();

		ModelState state = new ModelState();
		state.lpiId = input.getLpiId();
		state.startTime = input.getStartTime();
		state.bbox = input.getAreaData().getBoundingBox();
		state.tracks = new ArrayList<>();
		for (LatLonGeo start : input.getInitialSamples()) {
			List<LatLonGeo> track = new ArrayList<>(hours + 1);
			LatLonGeo at = start;
			track.add(at);
			for (int h = 0; h < hours; h++) {
				double heading = random.nextDouble() * 2 * Math.PI;
				if (schedule.isMoving(state.startTime + h * STEP_MS)) {
					LatLonGeo next = at.displacedBy(stepMeters, heading);
					if (state.bbox.contains(next) && !excluded(geo, next)) {
						at = next;
					}
				}
				track.add(at);
			}
			state.tracks.add(new Path(track));
		}
		states.put(state.lpiId, state);
		save(state);
		return new MotionModelResult(state.lpiId, getName(), distributions(state, null), state.tracks);
	}

	private static boolean excluded(UserEnteredGeospatialData geo, LatLonGeo p) {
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
		ModelState state = stateFor(result);
		double[] pds = new double[state.tracks.size()];
		for (int i = 0; i < pds.length; i++) {
			double pd = search.getPointPd(locationAt(state, i, search.getTime()));
			pds[i] = Double.isNaN(pd) ? 0 : pd;
		}
		state.searchPds.put(search.getSearchId(), pds);
		save(state);
		result.setDistributionWithSearches(distributions(state, weights(state)));
		return result;
	}

	@Override
	public MotionModelResult cancelSearch(MotionModelResult result, LandsarSearch search) {
		ModelState state = stateFor(result);
		state.searchPds.remove(search.getSearchId());
		save(state);
		result.setDistributionWithSearches(distributions(state, weights(state)));
		return result;
	}

	@Override
	public DistOrMap calcDistributionWithSearches(MotionModelResult result, long time) {
		ModelState state = stateFor(result);
		List<LatLonGeo> points = new ArrayList<>(state.tracks.size());
		for (int i = 0; i < state.tracks.size(); i++) {
			points.add(locationAt(state, i, time));
		}
		return new DistOrMap(new DistributionBySamplePoints(points, weights(state)));
	}

	/** Sum over the samples of prior weight times the chance at least one search found it. */
	@Override
	public double calculateProbabilityOfSuccess(UUID lpiId, Set<? extends LandsarSearch> searches) {
		ModelState state = states.get(lpiId);
		if (state == null || searches == null) {
			return 0;
		}
		int n = state.tracks.size();
		double success = 0;
		for (int i = 0; i < n; i++) {
			double missed = 1;
			for (LandsarSearch search : searches) {
				double pd = search.getPointPd(locationAt(state, i, search.getTime()));
				missed *= 1 - (Double.isNaN(pd) ? 0 : pd);
			}
			success += (1 - missed) / n;
		}
		return success;
	}

	@Override
	public void restoreModelState(UUID lpiId, Map<String, File> files) {
		File file = files.get(STATE_FILE);
		if (file == null) {
			return;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			states.put(lpiId, (ModelState) in.readObject());
		} catch (IOException | ClassNotFoundException e) {
			LOGGER.warn("Could not restore model state for lpi {} from {}", lpiId, file, e);
		}
	}

	private void save(ModelState state) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				manager.getOrCreateFileForModelData(state.lpiId, getName(), STATE_FILE)))) {
			out.writeObject(state);
		} catch (IOException e) {
			LOGGER.warn("Could not save model state for lpi {}", state.lpiId, e);
		}
	}

	/** The instance's state, rebuilt from the result (without searches) if none is held. */
	private ModelState stateFor(MotionModelResult result) {
		return states.computeIfAbsent(result.getLpiId(), id -> {
			ModelState state = new ModelState();
			state.lpiId = id;
			state.startTime = Collections.min(result.getInitialDistribution().keySet());
			state.bbox = result.getInitialDistribution().get(state.startTime).getBoundingBox();
			state.tracks = result.getPaths();
			return state;
		});
	}

	/** Where sample i is at time: its track point of the last whole hour, held at both ends. */
	private static LatLonGeo locationAt(ModelState state, int i, long time) {
		List<LatLonGeo> track = state.tracks.get(i).getPoints();
		long step = Math.max(0, (time - state.startTime) / STEP_MS);
		return track.get((int) Math.min(track.size() - 1, step));
	}

	/** Posterior sample weights after the applied searches, summing to one. */
	private static List<Double> weights(ModelState state) {
		int n = state.tracks.size();
		double[] w = new double[n];
		Arrays.fill(w, 1.0);
		for (double[] pds : state.searchPds.values()) {
			for (int i = 0; i < n; i++) {
				w[i] *= 1 - pds[i];
			}
		}
		double sum = Arrays.stream(w).sum();
		List<Double> weights = new ArrayList<>(n);
		for (double x : w) {
			weights.add(sum > 0 ? x / sum : 1.0 / n);
		}
		return weights;
	}

	/** A distribution for every track step; weights null means equal weights. */
	private Map<Long, ProbabilityDistribution> distributions(ModelState state, List<Double> weights) {
		int n = state.tracks.size();
		List<Double> w = weights != null ? weights : Collections.nCopies(n, 1.0 / n);
		Map<Long, ProbabilityDistribution> byTime = new TreeMap<>();
		int steps = n == 0 ? 0 : state.tracks.get(0).getPoints().size();
		for (int k = 0; k < steps; k++) {
			List<LatLonGeo> points = new ArrayList<>(n);
			for (Path track : state.tracks) {
				points.add(track.getPoints().get(k));
			}
			long time = state.startTime + k * STEP_MS;
			byTime.put(time, createDistribution(state.lpiId, time, state.bbox, points, w));
		}
		return byTime;
	}
}
