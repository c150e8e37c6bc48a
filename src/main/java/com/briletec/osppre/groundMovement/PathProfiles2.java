/*
 * Samples a path given by anchor points at about 30 m spacing and derives per-sample profiles of
 * distance, elevation, land cover code, cost and speed factor. Each anchor segment is linearly
 * interpolated in latitude and longitude, and the segments are joined without repeating shared
 * anchors. Every getter rebuilds the sample list from the anchors on each call, so nothing is
 * cached and clearStorage has nothing to free.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.path.AbstractPathProfile;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PathProfiles2 extends AbstractPathProfile implements Serializable {
	
	LatLonGeo[] anchorPts;

	PathProfiles2(PathBuilder pathBuilder) {
		anchorPts = pathBuilder.getPoints();
	}
	
	/**
	 * Cumulative distances along the interpolated path points.
	 */
	private double[] setDistances() {

		List<LatLonGeo> pts = setPts();
		// With fewer than two anchors there are no samples, and the array still gets one zero
		// entry so getTotalDistance returns 0 rather than failing.
		double[] distances = new double[Math.max(1, pts.size())];
		distances[0] = 0;

		for (int i = 0; i < pts.size() - 1; i++) {
			// Distances are measured point to point along the sampled polyline, so the total is
			// the sum of the straight segments between samples.
			double latLonDist = pts.get(i + 1).getDistanceTo(pts.get(i));
			distances[i + 1] = distances[i] + latLonDist;
		}

		return distances;
	}

	
	private double[] setElevationProfile(AbstractElevationData data) {
		List<LatLonGeo> pts = setPts();
		double[] elevProfile = new double[pts.size()];

		for (int i = 0; i < pts.size(); i++) {
			elevProfile[i] = data.getElevationMetersForLatLon(pts.get(i).getLatDeg(), pts.get(i).getLonDeg());
		}

		return elevProfile;
	}

	private int[] setLandcoverCodeProfile(AbstractLandCoverData data) {
		List<LatLonGeo> pts = setPts();
		int[] profile = new int[pts.size()];

		for (int i = 0; i < pts.size(); i++) {
			profile[i] = data.getLandcoverCodeForLatLon(pts.get(i).getLatDeg(), pts.get(i).getLonDeg());
		}

		return profile;
	}

	private int[] setLandcoverCostProfile(AbstractLandCoverData data) {
		List<LatLonGeo> pts = setPts();
		int[] profile = new int[pts.size()];

		for (int i = 0; i < pts.size(); i++) {
			profile[i] = data.getCost(pts.get(i).getLatDeg(), pts.get(i).getLonDeg());
		}

		return profile;
	}

	private double[] setLandcoverSoaProfile(AbstractLandCoverData data) {
		List<LatLonGeo> pts = setPts();
		double[] profile = new double[pts.size()];

		for (int i = 0; i < pts.size(); i++) {
			profile[i] = data.getSoaFactor(pts.get(i).getLatDeg(), pts.get(i).getLonDeg());
		}

		return profile;
	}


	private ArrayList<LatLonGeo> setPts() {
		ArrayList<LatLonGeo> pts = new ArrayList<LatLonGeo>();
		// A path with zero or one anchor makes no iterations and yields an empty list, so every
		// profile comes back empty.
		for (int i = 1; i < anchorPts.length; i++) {
			LatLonGeo ll1 = anchorPts[i - 1];
			LatLonGeo ll2 = anchorPts[i];
			List<LatLonGeo> intermediatePts = getIntermediatePoints(ll1, ll2, 30);
			// Later segments drop their first point because it equals the previous segment's last
			// anchor; with anchors A, B, C the list is A..B then the points after B up to C, with
			// B listed once.
			if (i == 1)
				pts.addAll(intermediatePts);
			else
				pts.addAll(intermediatePts.subList(1, intermediatePts.size()));
		}
		return pts;
	}
	

	@Override
	public double getTotalDistance() {
		double[] distances = setDistances();
		return distances[distances.length - 1];
	}
	
	@Override
	public double getTotalVariation(AreaData data) {
		double totalVariation = 0;
		
		double[] eP = getElevationProfile(data);

		// Sums absolute elevation changes between samples, so rises and falls both count;
		// elevations 100, 110, 105 give 10 + 5 = 15.
		for (int i = 1; i < eP.length; i++) {
			totalVariation += Math.abs(eP[i] - eP[i-1]);
		}

		return totalVariation;
	}


	private List<LatLonGeo> getIntermediatePoints(LatLonGeo ll1, LatLonGeo ll2, double spacingMeters) {
		double dist = ll1.getDistanceTo(ll2);
		// The cast truncates, so a 100 m segment gives (int)(3.33 + 1) = 4 points with step 1/3,
		// while a 10 m segment gives 1 and is raised to 2 on the next line.
		int numIntermediates = (int)((dist / spacingMeters) + 1);
		numIntermediates = Math.max(numIntermediates, 2); // output should always include at least the two end points

		List<LatLonGeo> intermediates = new ArrayList<>();
		double lat1 = ll1.getLatDeg();
		double lon1 = ll1.getLonDeg();
		double lat2 = ll2.getLatDeg();
		double lon2 = ll2.getLonDeg();

		// numIntermediates is at least 2 here, so the divisor is never zero and the last weight
		// reaches exactly 1.0, which lands on ll2.
		double step = 1.0 / (numIntermediates - 1);

		for (int i = 0; i < numIntermediates; i++) {
			double w1 = i * step;
			double w2 = 1.0 - w1;
			double lat = (w2 * lat1) + (w1 * lat2);
			double lon = (w2 * lon1) + (w1 * lon2);
			LatLonGeo ll = new LatLonGeo(lat, lon);
			intermediates.add(i, ll);
		}

		return intermediates;
	}
	
	public static double getSlopeSoaFactor(double tanTheta) {
		// slopes of approximately -5% (-0.05) maximize SOA
		double s = tanTheta + 0.05;
		double a = Math.abs(s);
		double f = Math.exp(-3.5 * a);
		return Math.max(f, 0.01);
	}

	@Override
	public void clearStorage() {
		// Does nothing
	}

	@Override
	public double[] getDistances() {
		return setDistances();
	}
	
	@Override
	public double[] getElevationProfile(AreaData data) {
		return setElevationProfile(data.getElevationData());
	}

	@Override
	public int[] getLandcoverCodeProfile(AreaData data) {
		return setLandcoverCodeProfile(data.getLandcoverData());
	}
	
	@Override
	public int[] getLandcoverCostProfile(AreaData data) {
		return setLandcoverCostProfile(data.getLandcoverData());
	}

	@Override
	public double[] getLandcoverSoaProfile(AreaData data) {
		return setLandcoverSoaProfile(data.getLandcoverData());
	}
	
	@Override
	public List<LatLonGeo> getIntermediatePoints() {
		return setPts();
	}
}
