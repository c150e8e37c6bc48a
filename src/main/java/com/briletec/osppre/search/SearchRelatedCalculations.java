package com.briletec.osppre.search;

import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.path.Sample;
import com.bbn.landsar.search.LandsarSearch;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.Scenario;

import java.util.ArrayList;
import java.util.List;

/**
 * Probability of detection of a search against a distribution of where the person may be.
 * Handed to motion models as the host's search helper.
 */
public class SearchRelatedCalculations {

	/**
	 * Expected Pd: the search's point Pd averaged over the distribution, weighted by the sample
	 * weights or by the map's cell probabilities (taken at each cell's centre).
	 */
	public static double getPd(DistOrMap distOrMap, LandsarSearch search) {
		if (distOrMap.distribution != null) {
			List<LatLonGeo> points = distOrMap.distribution.getPoints();
			List<Double> weights = distOrMap.distribution.getWeights();
			double sum = 0, total = 0;
			for (int i = 0; i < points.size(); i++) {
				double w = weights == null ? 1 : weights.get(i);
				sum += w * search.getPointPd(points.get(i));
				total += w;
			}
			return total > 0 ? sum / total : 0;
		}
		ContainmentMap map = distOrMap.map;
		double[][] probs = map.getCellProbs();
		double north = map.getBoundingBox().getNorthLatDeg();
		double west = map.getBoundingBox().getWestLonDeg();
		double dLat = Math.toDegrees(map.getNSCellExtentKm() * 1000 / LatLonGeo.EARTH_RADIUS_M);
		double midLat = (north + map.getBoundingBox().getSouthLatDeg()) / 2;
		double dLon = Math.toDegrees(map.getEWCellExtentKm() * 1000 / (LatLonGeo.EARTH_RADIUS_M * Math.cos(Math.toRadians(midLat))));
		double sum = 0;
		for (int i = 0; i < probs.length; i++)
			for (int j = 0; j < probs[i].length; j++)
				if (probs[i][j] > 0)
					sum += probs[i][j] * search.getPointPd(new LatLonGeo(north - (i + 0.5) * dLat, west + (j + 0.5) * dLon));
		return sum;
	}

	/** Pd of the search against the scenario state's distribution at the search's time. */
	public static double getOverallPd(MultiScenarioState ms, SimpleSearch search) {
		return getPd(ms.genDistributionAtTimeWithSearches(search.getTime()), search);
	}

	/**
	 * Pd of the search for each sample path of the scenario, in sample order: the point Pd where
	 * the sample is at the search's time. A set's members each look at their own time.
	 */
	public static List<Double> getSamplePds(Scenario scenario, LandsarSearch search) {
		List<Sample> samples = scenario.getSamples();
		List<Double> pds = new ArrayList<>(samples.size());
		for (Sample sample : samples)
			pds.add(getSamplePd(sample, search));
		return pds;
	}

	private static double getSamplePd(Sample sample, LandsarSearch search) {
		if (search instanceof SearchSet) {
			double missed = 1;
			for (Object member : ((SearchSet<?>) search).getSearches())
				missed *= 1 - getSamplePd(sample, (LandsarSearch) member);
			return 1 - missed;
		}
		return search.getPointPd(sample.getLocation(search.getTime()));
	}
}
