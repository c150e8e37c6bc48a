package com.bbn.landsar.motionmodel;

import com.bbn.landsar.motionmodel.path.Path;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What a plugin made for a lost person instance: distributions by time (ms since the epoch),
 * before and after searches, and optionally the sample paths.
 */
public class MotionModelResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final UUID lpiId;
	private final String generatingModelName;
	private final Map<Long, ProbabilityDistribution> initialDistribution;
	private final List<Path> paths;
	private Map<Long, ProbabilityDistribution> distributionWithSearches;

	@JsonCreator
	public MotionModelResult(@JsonProperty("lpiId") UUID lpiId,
			@JsonProperty("generatingModelName") String generatingModelName,
			@JsonProperty("initialDistribution") Map<Long, ProbabilityDistribution> initialDistribution,
			@JsonProperty("paths") List<Path> paths) {
		this.lpiId = lpiId;
		this.generatingModelName = generatingModelName;
		this.initialDistribution = initialDistribution;
		this.paths = paths;
	}

	public UUID getLpiId() {
		return lpiId;
	}

	/** Name the plugin is registered under. */
	public String getGeneratingModelName() {
		return generatingModelName;
	}

	public Map<Long, ProbabilityDistribution> getInitialDistribution() {
		return initialDistribution;
	}

	public Map<Long, ProbabilityDistribution> getDistributionWithSearches() {
		return distributionWithSearches;
	}

	public void setDistributionWithSearches(Map<Long, ProbabilityDistribution> distributionWithSearches) {
		this.distributionWithSearches = distributionWithSearches;
	}

	public List<Path> getPaths() {
		return paths;
	}

	/**
	 * Valid when it names its instance and model and has at least one initial distribution whose
	 * cells are all finite, not negative, and sum to no more than one.
	 */
	public ValidationInfo validate() {
		ValidationInfo info = new ValidationInfo();
		if (lpiId == null) {
			info.addProblem("no lost person instance id");
		}
		if (generatingModelName == null) {
			info.addProblem("no generating model name");
		}
		if (initialDistribution == null || initialDistribution.isEmpty()) {
			info.addProblem("no initial distribution");
			return info;
		}
		for (Map.Entry<Long, ProbabilityDistribution> e : initialDistribution.entrySet()) {
			double sum = 0;
			boolean bad = false;
			for (double[] row : e.getValue().getCellProbs()) {
				for (double p : row) {
					bad |= !(p >= 0) || Double.isInfinite(p);
					sum += p;
				}
			}
			if (bad) {
				info.addProblem("bad cell probabilities at time " + e.getKey());
			} else if (sum > 1 + 1e-6) {
				info.addProblem("probabilities sum to " + sum + " at time " + e.getKey());
			}
		}
		return info;
	}
}
