package com.bbn.landsar.motionmodel.path;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;

/** Builds a Path from anchor points; the length is cached and NaN marks it stale. */
public class PathBuilder {

	protected List<LatLonGeo> anchorPoints;
	protected double lengthInMeters = Double.NaN;

	public PathBuilder() {
		anchorPoints = new ArrayList<>();
	}

	public void appendPoint(LatLonGeo point) {
		anchorPoints.add(point);
		lengthInMeters = Double.NaN;
	}

	public void prependPoint(LatLonGeo point) {
		anchorPoints.add(0, point);
		lengthInMeters = Double.NaN;
	}

	public LatLonGeo removePointAtIndex(int pointIdx) {
		lengthInMeters = Double.NaN;
		return anchorPoints.remove(pointIdx);
	}

	public LatLonGeo getLastPoint() {
		return anchorPoints.get(anchorPoints.size() - 1);
	}

	public int getNumPoints() {
		return anchorPoints.size();
	}

	/** Sum of the leg lengths in metres. */
	public double getPathLength() {
		if (Double.isNaN(lengthInMeters)) {
			lengthInMeters = 0;
			for (int i = 1; i < anchorPoints.size(); i++) {
				lengthInMeters += anchorPoints.get(i - 1).getDistanceTo(anchorPoints.get(i));
			}
		}
		return lengthInMeters;
	}

	/** A Path of a copy of the anchor points. */
	public Path build() {
		return new Path(new ArrayList<>(anchorPoints));
	}
}
