/*
 * Turns a DistOrMap into either a ContainmentMap or a random point sampler. Both getOrCreateMap
 * overloads return the map held by the DistOrMap when there is one, and otherwise build a
 * ContainmentMappingInternalRep from the distribution's points and weights. getPointPicker
 * reverses that priority: it checks the distribution first and falls back to the map.
 */
package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.bbn.landsar.searchtheory.ContainmentMappingInternalRep;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.ContainmentMappingImage;
import com.briletec.osppre.util.RandomCellSelector;
import com.briletec.osppre.util.RandomDrawListPointPicker;
import com.briletec.osppre.util.RandomWeightedPointPicker;

import java.util.List;
import java.util.Random;

public class MotionModelSearchUtils {

	/**
	 * The bounds and cell counts are used only when USE_NEW_CONTAINMENT_COLORING is off; otherwise
	 * it makes the same fixed-parameter call as the single-argument overload.
	 */
	public static ContainmentMap getOrCreateMap(DistOrMap mup, double maxLat, double minLon, double minLat, double maxLon, int numLatCells, int numLonCells) {
		ContainmentMap cm = null;
		if (mup.map != null) {
			return mup.map;
		} else {
			List<LatLonGeo> points = mup.distribution.getPoints();
			List<Double> weights = mup.distribution.getWeights();
			
			if (ContainmentMappingImage.USE_NEW_CONTAINMENT_COLORING) {
				cm = ContainmentMappingInternalRep.getContainmentMapping(2500, .2, points, weights);
	        } else {
	        	cm = new ContainmentMappingInternalRep(new BoundingBox(maxLat, minLat, maxLon, minLon), numLonCells, numLatCells, points, weights);
	        }
			
			return cm;
		} 
	}

	public static RandomWeightedPointPicker getPointPicker(DistOrMap mup, Random r) {
		RandomWeightedPointPicker pointSampler = null;
		// Draws from the weighted point list whenever a distribution exists, even if a map is also
		// present; only otherwise does it sample cells of the map.
		if (mup.distribution != null) {
	        List<Double> weights = mup.distribution.getWeights();
	        List<LatLonGeo> points = mup.distribution.getPoints();
	        pointSampler = new RandomDrawListPointPicker(points, weights, r);
	    } else {
			pointSampler = new RandomCellSelector(mup.map, r);
		}	
		return pointSampler;
	}

	public static ContainmentMap getOrCreateMap(DistOrMap dist) {
		ContainmentMap cm = null;
		if (dist.map != null) {
			return dist.map;
		} else { 
			cm = ContainmentMappingInternalRep.getContainmentMapping(2500, .2, dist.distribution.getPoints(), dist.distribution.getWeights());
			return cm;
		}
	}
	
}
