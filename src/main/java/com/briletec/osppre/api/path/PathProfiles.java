package com.briletec.osppre.api.path;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.path.AbstractPathProfile;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Profiles (distance, elevation, landcover) sampled along a path built from anchor points.
 * Profiles are computed lazily and cached until clearStorage is called.
 */

public class PathProfiles extends AbstractPathProfile implements Serializable{
	/**
	 * Profiles are computed lazily from anchorPts. clearStorage drops every cache, and the next
	 * getter rebuilds it. The getters return the cached arrays themselves, so changing one changes
	 * later results.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger( PathProfiles.class );

	private List<LatLonGeo> pts;
	private double[]distances;
	private double[]elevationProfile;

	
	private double[]landcoverSoaProfile;
	private int[]landcoverCostProfile;
	private int[]landcoverCodeProfile;

	private LatLonGeo[] anchorPts;
	
	PathProfiles(PathBuilder pb){
		anchorPts = pb.getPoints();
	}
	
	/**
	 * distances[n] is the cumulative distance to pts[n]. The array always has at least one slot,
	 * so with fewer than two anchor points the total distance is 0 rather than an index failure.
	 */
	private void setDistances(){
		setPts();
		distances = new double[Math.max(1,pts.size())];
		distances[0] = 0;
		for(int n = 0; n < pts.size()-1; n++){
			distances[n+1] = distances[n] + pts.get(n+1).getDistanceTo(pts.get(n));
		}
	}

	/**
	 * Samples the given elevation data at each point of the path
	 * @param elevationData
	 */
	private void setElevationProfile(AbstractElevationData elevationData){
		if(pts == null)setPts();
		this.elevationProfile = new double[pts.size()];
		for(int n = 0; n < pts.size(); n++){
			double lat = pts.get(n).getLatDeg();
			double lon = pts.get(n).getLonDeg();
			elevationProfile[n] = elevationData.getElevationMetersForLatLon(lat, lon);
		}
	}

	/**
	 * Samples SOA factor, cost and landcover code of the given landcover data at each point of the path
	 * @param landcoverData
	 */
	private void setLandcoverProfile(AbstractLandCoverData landcoverData){
		// One pass fills the SOA, cost and code arrays together. Asking for any one of them also
		// caches the other two.
		setPts();
		this.landcoverSoaProfile = new double[pts.size()];
		this.landcoverCostProfile = new int[pts.size()];
		this.landcoverCodeProfile = new int[pts.size()];
		
		
		
		for(int n = 0; n < pts.size(); n++){
			double lat = pts.get(n).getLatDeg();
			double lon = pts.get(n).getLonDeg();
			landcoverSoaProfile[n] = landcoverData.getSoaFactor(lat, lon);
			landcoverCostProfile[n] = landcoverData.getCost(lat, lon);		
			landcoverCodeProfile[n] = landcoverData.getLandcoverCodeForLatLon(lat, lon);
		}
	}
	
	private void setLandcoverCostProfile(AbstractLandCoverData soaData){
		setLandcoverProfile(soaData);
	}
	
	private void setLandcoverSoaProfile(AbstractLandCoverData soaData){
		setLandcoverProfile(soaData);
	}
	
	
	/**
	 * Each leg is sampled at about 30 units spacing. Every leg after the first drops its first
	 * point, because that point repeats the previous leg's last point. Example: legs of 4 and 3
	 * points give 4 + 2 = 6 points.
	 */
	private void setPts(){
		//Need to break up points between anchorpts...
		pts = new ArrayList<LatLonGeo>();
		for(int n = 1; n < anchorPts.length; n++){
			List<LatLonGeo> legPts = getIntermediatePoints(anchorPts[n-1], anchorPts[n], 30);
			if(n == 1)pts.addAll(legPts);
			else pts.addAll(legPts.subList(1, legPts.size()));
		}
	}
	
	/**
	 * Call this after the anchors' data changes so that stale profiles are not served.
	 */
	@Override
	public void clearStorage() {
		this.pts = null;
		this.elevationProfile = null;
		this.landcoverSoaProfile = null;
		this.landcoverCostProfile = null;
		this.landcoverCodeProfile = null;
		this.distances = null;
	}
	
	@Override
	public double[] getDistances(){
		if(distances != null)return distances;
		setDistances();
		return distances;
	}

	/**
	 * Get elevation profile, querying the terrainData if neccessary
	 * @param terrainData
	 */
	@Override
	public double[] getElevationProfile(AreaData terrainData){
		if(elevationProfile != null)return elevationProfile;
		setElevationProfile(terrainData.getElevationData());
		return elevationProfile;
	}
	
	/**
	 * Get points that are on this profile
	 */
	@Override
	public List<LatLonGeo> getIntermediatePoints(){
		if(pts != null)return pts;
		setPts();
		return pts;
	}

	/**
	 * Get features from terrainData associated with each of these points (such as landcover code,  cost, etc)
	 * @param terrainData
	 */
	@Override
	public int[] getLandcoverCodeProfile(AreaData terrainData) {
		if(landcoverCodeProfile != null)return landcoverCodeProfile;
		setLandcoverProfile(terrainData.getLandcoverData());
		return landcoverCodeProfile;
	}
	
	/**
	 * Get features from terrainData associated with each of these points (such as landcover code,  cost, etc)
	 * @param terrainData
	 */
	@Override
	public int[] getLandcoverCostProfile(AreaData terrainData) {
		if(landcoverCostProfile != null)return landcoverCostProfile;
		setLandcoverCostProfile(terrainData.getLandcoverData());
		return landcoverCostProfile;
	}
	
	/**
	 * Get features from terrainData associated with each of these points (such as landcover code,  cost, etc)
	 * @param terrainData
	 */
	@Override
	public double[] getLandcoverSoaProfile(AreaData terrainData) {
		if(landcoverSoaProfile != null)return landcoverSoaProfile;
		setLandcoverSoaProfile(terrainData.getLandcoverData());
		return landcoverSoaProfile;
	}

	/**
	 * Get total distance along the path
	 */
	@Override
	public double getTotalDistance(){
		// This is the last cumulative distance, the same value getDistances would end with.
		if(distances == null)setDistances();
		return this.distances[distances.length-1];
	}
	
	@Override
	public double getTotalVariation(AreaData terrainData){
		// This fills or reuses the elevation cache. Total variation is the sum of absolute
		// elevation steps. Example: 10, 15, 12 gives 5 + 3 = 8.
		getElevationProfile(terrainData);
		double tv = 0;
		for(int n = 1; n < elevationProfile.length; n++){
			tv += Math.abs(elevationProfile[n] - elevationProfile[n-1]);
		}
		return tv;
	}

	
	private List<LatLonGeo> getIntermediatePoints(LatLonGeo pt1, LatLonGeo pt2, double desiredSpacing){
		// The point count is floor(d / spacing) + 1, never fewer than 2, so both endpoints are
		// always included. Example: d = 100 and spacing 30 give 4 points at f = 0, 1/3, 2/3 and 1,
		// about 33.3 apart. Interpolation is linear in degrees.
		int n = Math.max((int)(pt1.getDistanceTo(pt2)/desiredSpacing)+1, 2);
		List<LatLonGeo> pts = new ArrayList<LatLonGeo>();
		
		//Linearly interpolate
		double lat1 = pt1.getLatDeg();
		double lon1 = pt1.getLonDeg();
		double lat2 = pt2.getLatDeg();
		double lon2 = pt2.getLonDeg();
		double range = 1./(n-1);
		for(int m = 0; m < n; m++){
			double f = m*range;
			pts.add(m,new LatLonGeo(lat1*(1-f) + lat2*f, lon1*(1-f) + lon2*f));
		}
		return pts;
	}
	
	//In: change in elevation over horizontal distance. Out: SOA factor
	public static double getSlopeSoaFactor(double dElev_dHoriz){
		double threshForMaxSpeed = -.05;
		double param = 3.5;
		// The factor peaks at 1 for a grade of -0.05, a slight descent, and decays exponentially
		// on either side. Example: grade 0 gives exp(-0.175) ≈ 0.84, and grade 0.2 gives
		// exp(-0.875) ≈ 0.42.
		double factor = Math.exp(-param*Math.abs(dElev_dHoriz-threshForMaxSpeed));
		double min = .01;
		// The floor keeps callers that divide by this factor bounded at 100 times the distance. It
		// applies once |grade + 0.05| exceeds about 1.32.
		factor = Math.max(factor, min);
		return factor;
	}
	
}
