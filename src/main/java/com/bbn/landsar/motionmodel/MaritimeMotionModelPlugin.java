package com.bbn.landsar.motionmodel;

import com.bbn.landsar.geospatial.AbstractTimeBasedVectorData;
import com.bbn.landsar.geospatial.Velocity2d;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.Collections;
import java.util.Set;

/** A motion model for people adrift at sea: it needs the ocean currents of the area. */
public abstract class MaritimeMotionModelPlugin extends MotionModelPlugin {

	@Override
	public Set<AreaDataType> getRequiredAreaData() {
		return Collections.singleton(new AreaDataType("Currents", true));
	}

	/**
	 * The {east, north} velocity in m/s at p from the nearest point of grid (one time of currents);
	 * zero outside the data's box or where the value is unknown.
	 */
	protected static double[] velocityAt(AbstractTimeBasedVectorData currents, Velocity2d[][] grid, LatLonGeo p) {
		if (currents == null || !currents.getBoundingBox().contains(p)) {
			return new double[] { 0, 0 };
		}
		Velocity2d v = grid[nearest(currents.getLatitudeValues(), p.getLatDeg())][nearest(
				currents.getLongitudeValues(), p.getLonDeg())];
		if (v == null || Float.isNaN(v.getEast()) || Float.isNaN(v.getNorth())) {
			return new double[] { 0, 0 };
		}
		return new double[] { v.getEast(), v.getNorth() };
	}

	private static int nearest(double[] values, double x) {
		int best = 0;
		for (int i = 1; i < values.length; i++) {
			if (Math.abs(values[i] - x) < Math.abs(values[best] - x)) {
				best = i;
			}
		}
		return best;
	}
}
