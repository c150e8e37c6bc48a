package com.briletec.osppre.api.groundMovement;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Per-search rows of detection probabilities, one value per path.
 */
public class PdValues implements Serializable {

	private static final long serialVersionUID = 3517294179027358469L;

	/**
	 * This is a list of pd values for each search. Each search's list follows
	 * the convention of the number of elements should be equal to the number of
	 * starting points. I.e. the first element corresponds to the probability of
	 * detecting the first starting point when searching at this pd. The same
	 * starting point is always assumed in all searches that searched.
	 */
	List<List<Double>> pdValues;
	int numPaths;

	public void addProbDetect(List<Double> probDetectInput) {
		if (pdValues == null) {
			pdValues = new ArrayList<>();
		}
		// The row index is the search's position in insertion order.
		pdValues.add(probDetectInput);
	}

	@JsonIgnore
	public List<Double> getProbNotDetectedForEachPath() {
		return getProbNotDetectedForEachPath(null);
	}

	PdValues() {

	}

	PdValues(Scenario scenario) {
		// The path count is fixed here; setNumPaths must follow any later change.
		this.numPaths = scenario.getTotalNumberofPathsForAllScenarios();
	}

	/**
	 * Returns, for each path, the probability that it was not detected by the
	 * included searches.
	 *
	 * @param latestSearchIndex
	 *            - indices of the searches to include. If it is null, every
	 *            search is analyzed. If present, just that subset is analyzed.
	 */
	@JsonIgnore
	List<Double> getProbNotDetectedForEachPath(Set<Integer> latestSearchIndex) {

		int numberOfSearches = 0;

		if (pdValues != null) {
			numberOfSearches = pdValues.size();
		}

		List<Double> probNotDetectedForEachSample = new ArrayList<>();

		// assume 1 until we find data stating otherwise
		for (int i = 0; i < numPaths; i++) {
			probNotDetectedForEachSample.add(i, 1.0);
		}

		if (numberOfSearches == 0) {
			return probNotDetectedForEachSample;

		}

		// Not detected on a path is the product of (1 - pd) over the included searches. Example:
		// pd 0.3 then 0.5 give 0.7 * 0.5 = 0.35. Indexes with no row are ignored.
		for (int j = 0; j < numberOfSearches; j++) {

			// with no index set every search is included, otherwise only the
			// listed ones
			if (latestSearchIndex == null || latestSearchIndex.contains(j)) {
				List<Double> probDetect = pdValues.get(j);

				// only combine paths that have a value in both lists
				for (int i = 0; i < numPaths; i++) {
					// A row shorter than numPaths leaves the remaining paths unchanged.
					if (i < probNotDetectedForEachSample.size() && i < probDetect.size()) {
						probNotDetectedForEachSample.set(i, probNotDetectedForEachSample.get(i) * (1 - probDetect.get(i)));
					}
				}
			}

		}
		return probNotDetectedForEachSample;

	}

	public PdValues(int numPaths) {
		this.numPaths = numPaths;
	}

	public int getNumPaths() {
		return numPaths;
	}

	public List<List<Double>> getPdValues() {
		return pdValues;
	}

	public void remove(int i) {
		// Throws NullPointerException before the first addProbDetect, because pdValues is still
		// null.
		pdValues.remove(i);

	}

	public void setNumPaths(int numPaths) {
		this.numPaths = numPaths;
	}

	public void setPdValues(List<List<Double>> pdValues) {
		this.pdValues = pdValues;
	}

}
