package com.bbn.landsar.motionmodel;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.List;

/** Sample locations at one time and their probability weights (parallel lists). */
public class DistributionBySamplePoints {

	private final List<LatLonGeo> points;
	private final List<Double> weights;

	public DistributionBySamplePoints(List<LatLonGeo> points, List<Double> weights) {
		this.points = points;
		this.weights = weights;
	}

	public List<LatLonGeo> getPoints() {
		return points;
	}

	public List<Double> getWeights() {
		return weights;
	}
}
