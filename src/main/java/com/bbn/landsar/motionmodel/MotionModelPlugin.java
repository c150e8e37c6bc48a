package com.bbn.landsar.motionmodel;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.search.LandsarSearch;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * A pluggable motion model: from the start samples of a lost person instance it predicts where the
 * person may be over time, and (if it can) how unsuccessful searches change that. The manager
 * that runs it names it and hands itself in before any other call.
 */
public abstract class MotionModelPlugin {

	private String name;
	protected MotionModelManager manager;

	public String getName() {
		return name;
	}

	/** The name the manager registered this plugin under; results carry it. */
	public void setName(String name) {
		this.name = name;
	}

	public void setMotionModelManager(MotionModelManager manager) {
		this.manager = manager;
	}

	public abstract Set<MotionModelAttributeDescription> getMotionModelParameters();

	public abstract Set<GeospatialInputDescriptions> getMotionModelGeospatialDescriptions();

	public abstract MotionModelPluginMetadata getMetadata();

	/** The area data the manager must load before generateInitialDistribution. */
	public abstract Set<AreaDataType> getRequiredAreaData();

	/** False (with the reasons added to sum as errors) if the model cannot run on these inputs. */
	public abstract boolean validateMotionModelParameters(Map<String, Object> parameters,
			UserEnteredGeospatialData geospatialData, StatusUpdateMessage sum);

	public abstract MotionModelResult generateInitialDistribution(MotionModelInput input);

	/**
	 * The result with the distributions after the search; searchCalculations is the host's search
	 * helper, which a model may ignore.
	 */
	public abstract MotionModelResult updateProbabilityDistributionForSearch(MotionModelResult result,
			LandsarSearch search, Object searchCalculations);

	/** The result without the search's effect. */
	public abstract MotionModelResult cancelSearch(MotionModelResult result, LandsarSearch search);

	/** The distribution at time (ms since the epoch) with the searches applied so far. */
	public abstract DistOrMap calcDistributionWithSearches(MotionModelResult result, long time);

	/** Probability that at least one of the searches found the person of the instance. */
	public abstract double calculateProbabilityOfSuccess(UUID lpiId, Set<? extends LandsarSearch> searches);

	/** Reloads what the plugin saved for an instance, from its model data files by file name. */
	public abstract void restoreModelState(UUID lpiId, Map<String, File> files);

	/** A distribution over bbox from weighted points, gridded by the manager. */
	protected ProbabilityDistribution createDistribution(UUID lpiId, long time, BoundingBox bbox,
			List<LatLonGeo> points, List<Double> weights) {
		return new ProbabilityDistribution(lpiId, time,
				manager.createArrayFromWeightedPointsList(bbox, points, weights), bbox);
	}

	/** A parameter's value, or the default when it was not given. */
	@SuppressWarnings("unchecked")
	protected static <T> T getParameter(Map<String, Object> parameters, String name, T defaultValue) {
		Object value = parameters == null ? null : parameters.get(name);
		return value == null ? defaultValue : (T) value;
	}

	/** Adds an error to sum and gives false when the parameter is given and fails the check. */
	protected static boolean checkParameter(Map<String, Object> parameters, String name, Predicate<Object> check,
			String problem, StatusUpdateMessage sum) {
		Object value = parameters.get(name);
		if (value == null || check.test(value)) {
			return true;
		}
		sum.addError("'" + name + "' " + problem, value);
		return false;
	}
}
