package com.bbn.landsar.motionmodel;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.search.LandsarSearch;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * How a model of sample tracks (one point an hour from the start) evaluates searches: an
 * unsuccessful search scales each sample's weight by the chance the search missed it where its
 * track is at the search's time, and the weights are normalised again. Keeps the tracks of each
 * instance the model ran and the per-sample Pd of each search applied, saved in the model's data
 * file of the instance, from which restore reloads them.
 */
public class SampleTrackSearches {

	private static final Logger LOGGER = LoggerFactory.getLogger(SampleTrackSearches.class);
	private static final long STEP_MS = 3600000L;

	/** The sample tracks of an instance and the per-sample Pd of each search applied to it. */
	private static class ModelState implements Serializable {
		private static final long serialVersionUID = 1L;
		UUID lpiId;
		long startTime;
		BoundingBox bbox;
		List<Path> tracks;
		Map<UUID, double[]> searchPds = new LinkedHashMap<>();
	}

	private final MotionModelPlugin model;
	private final String stateFile;
	private final Map<UUID, ModelState> states = new ConcurrentHashMap<>();

	/** stateFile: the name of the model data file the state of an instance is saved in. */
	public SampleTrackSearches(MotionModelPlugin model, String stateFile) {
		this.model = model;
		this.stateFile = stateFile;
	}

	/** The result of a run from its tracks, each sample weighted equally, with a distribution for every track step. */
	public MotionModelResult start(UUID lpiId, long startTime, BoundingBox bbox, List<Path> tracks) {
		ModelState state = new ModelState();
		state.lpiId = lpiId;
		state.startTime = startTime;
		state.bbox = bbox;
		state.tracks = tracks;
		states.put(lpiId, state);
		save(state);
		return new MotionModelResult(lpiId, model.getName(), distributions(state, null), tracks);
	}

	public MotionModelResult addSearch(MotionModelResult result, LandsarSearch search) {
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

	public MotionModelResult cancelSearch(MotionModelResult result, LandsarSearch search) {
		ModelState state = stateFor(result);
		state.searchPds.remove(search.getSearchId());
		save(state);
		result.setDistributionWithSearches(distributions(state, weights(state)));
		return result;
	}

	/** The samples where they are at time, weighted after the searches applied. */
	public DistOrMap distributionAt(MotionModelResult result, long time) {
		ModelState state = stateFor(result);
		List<LatLonGeo> points = new ArrayList<>(state.tracks.size());
		for (int i = 0; i < state.tracks.size(); i++) {
			points.add(locationAt(state, i, time));
		}
		return new DistOrMap(new DistributionBySamplePoints(points, weights(state)));
	}

	/** Sum over the samples of prior weight times the chance at least one search found it. */
	public double probabilityOfSuccess(UUID lpiId, Set<? extends LandsarSearch> searches) {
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

	public void restore(UUID lpiId, Map<String, File> files) {
		File file = files.get(stateFile);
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
				model.manager.getOrCreateFileForModelData(state.lpiId, model.getName(), stateFile)))) {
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
			byTime.put(time, model.createDistribution(state.lpiId, time, state.bbox, points, w));
		}
		return byTime;
	}
}
