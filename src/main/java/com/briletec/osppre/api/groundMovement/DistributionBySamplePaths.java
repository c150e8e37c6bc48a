/*
 * Builds one path for each sample index of a point distribution. Each addSamplePoints call appends
 * point i to path i and records the time, so every path has one point per recorded time. Weights
 * come only from the first distribution added. The three-list constructor restores saved paths,
 * weights and times and leaves firstDistribution null.
 */
package com.briletec.osppre.api.groundMovement;

import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;

public class DistributionBySamplePaths{

	boolean weightsSet; 
	List<List<LatLonGeo>> paths;
	List<Double> weights;
	List<Long> times;

	DistributionBySamplePoints firstDistribution;

	public DistributionBySamplePaths (DistributionBySamplePoints distribution, long time){
		// constructor for new instance
		weightsSet = false;
		paths = new ArrayList<>();
		// The number of paths is fixed by this first distribution; later distributions need at
		// least as many points, and any extra points are ignored.
		for (int i=0; i<distribution.getPoints().size(); i++){
			paths.add(new ArrayList<>());
		}
		weights = new ArrayList<>();
		times = new ArrayList<>();

		firstDistribution = distribution;
		addSamplePoints(distribution, time);
	}

	public void addSamplePoints(DistributionBySamplePoints distribution, long time){


		times.add(time);

		for (int i=0; i<paths.size(); i++){
			LatLonGeo pt = distribution.getPoints().get(i);
			paths.get(i).add(pt);
		}
		// Weights from later distributions are ignored, so the weights stay tied to the first set
		// of samples.
		if (!weightsSet){
			weights = distribution.getWeights();
			weightsSet = true;
		}
	}

	public DistributionBySamplePaths (List<List<LatLonGeo>> paths, List<Double> weights, List<Long> times){
		// constructor for saved instance
		this.paths = paths;
		this.weights = weights;
		this.times = times;		
		weightsSet = true;
	}

	public DistributionBySamplePoints getFirstTimeDistribution(){
		return firstDistribution;
	}

	public List<List<LatLonGeo>> getPaths() {
		return paths;
	}

	public List<Long> getTimes() {
		return times;
	}
	
	public List<Double> getWeights() {
		return weights;
	}

}
