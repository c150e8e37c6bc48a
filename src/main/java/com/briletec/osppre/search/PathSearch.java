/*
 * Models a search that visits a list of points at evenly spaced times between a start and an end
 * time. The constructor derives the step between points, the duration in hours and a reference
 * location at the mean latitude and longitude. getProbDetect scores each sample path by its
 * closest approach to the search at matching time steps and maps that range to a Pd through the
 * lateral range curve.
 */
package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.GeographicPolyPoints;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.DistributionBySamplePaths;

import java.util.ArrayList;
import java.util.List;

public class PathSearch extends AbstractSearch {

	List<LatLonGeo> searchPoints;
	long startTime;
	long endTime;
	LatLonGeo referenceLocation;
	long interval;
	LateralRangeCurve lrc;
	Double durationHours;

	public PathSearch(List<LatLonGeo> searchPoints, long startTime, 
			long endTime, LateralRangeCurve lrc) {
		super();
		this.searchPoints = searchPoints;
		this.startTime = startTime;
		this.endTime = endTime;
		this.lrc = lrc;
		long deltaT = endTime - startTime;
		// Integer division truncates: 4 points over 10,000 ms give 3,333 ms. With one point or
		// none, the interval is 0, so every time equals startTime.
		interval = searchPoints.size() > 1 ? deltaT / (searchPoints.size() - 1) : 0;
		
		// Milliseconds to hours, so 7,200,000 ms gives 2.0.
		durationHours = deltaT / 3600000.0;
		setReferenceLocation();
	}

	/**
	 * Plain arithmetic mean of the degree values; an empty point list gives NaN for both
	 * coordinates.
	 */
	private void setReferenceLocation(){
		double sumLat = 0;
		double sumLon = 0;
		
		for (LatLonGeo currSearchPoint : searchPoints){
			sumLat += currSearchPoint.getLatDeg();
			sumLon+= currSearchPoint.getLonDeg();
		}
		
		double refLat= sumLat / searchPoints.size();
		double refLon = sumLon / searchPoints.size();
		
		referenceLocation = new LatLonGeo(refLat, refLon);
		
	}
	
	@Override
	public List<GeographicGeometry> getGeographicGeometry() {		
		List<GeographicGeometry> gs = new ArrayList<>();
		gs.add(
				new GeographicPolyPoints(
						GeographicPolyPoints.Type.Polyline, searchPoints));
		return gs;
	}
	
	public List<Double> getProbDetect(DistributionBySamplePaths distPaths){
		
		List<Double> detectProbabilities = new ArrayList<Double>();
		
		List<List<LatLonGeo>> paths = distPaths.getPaths();
		for (int i = 0; i < paths.size(); i++){
			int j = 0;
			List<LatLonGeo> currPath = paths.get(i);
			// Path point j is matched with search point j at the same step, and only the shorter
			// of the two lists is walked. If either list is empty, Double.MAX_VALUE is passed to
			// the curve.
			double minDistance = Double.MAX_VALUE;
			while (j < paths.get(i).size() && j < searchPoints.size() ){
				double currDistance = searchPoints.get(j).getDistanceTo(currPath.get(j) );
				minDistance = Math.min(minDistance, currDistance);
				j += 1;
			}
			double currPd = lrc.getPdAtRange(minDistance);
			detectProbabilities.add(currPd);
			
		}
		return detectProbabilities;
	}
	
	public List<Long> getTimes(){
		
		List<Long> times = new ArrayList<Long>();
		
		for (int i = 0; i < searchPoints.size(); i++){
			// Because the interval is truncated, the last time can fall short of endTime.
			times.add(startTime + i * interval);
		}
		return times;
		
	}

	@Override
	public Double getDuration() {
		return durationHours;
	}
	
	

	
	@Override
	public LatLonGeo getLocation() {
		return referenceLocation;
	}

	@Override
	public double getPointPd(LatLonGeo point) {
		return Double.NaN;
		//Not implemented
	}

	@Override
	public List<LatLonGeo> getRepresentativePoints() {
		// Returns a new list, so callers can change it without altering searchPoints.
		return new ArrayList<>(searchPoints);
	}

	@Override
	public double getSearchRegionArea() {
		return 0;
	}

	@Override
	public long getTime() {
		// The midpoint of the search window.
		return (startTime + endTime) / 2;
	}
	
	@Override
	public void setDuration(Double durationHours) {
		this.durationHours = durationHours;
	}
	
}
