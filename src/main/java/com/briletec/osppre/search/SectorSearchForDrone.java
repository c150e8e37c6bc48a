/*
 * Plans a drone search over a four-cornered sector. The constructor records takeoff and landing
 * disks, probabilities, flight altitude and sweep settings. calculateLengthAndWidth then derives
 * the sector's length, width and long-axis azimuth from its corners. createPathWithAltitude must
 * be called before getSearchPath has a path to return. It routes around the corners, starting at
 * the one nearest takeoff, lifts each point to terrain plus altitudeMetersAGL, and adds climb and
 * descent points at takeoff and landing.
 */
package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.GeographicPolyPoints;
import com.bbn.landsar.motionmodel.path.PathBuilder;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.graphics.KMLUtilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SectorSearchForDrone extends SimpleSearch {
	private static final long serialVersionUID = 8833362312669365178L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SectorSearchForDrone.class);
	
	/**
	 * Each new instance takes the current value as its debugUid and then increments it, and
	 * toString prints that number.
	 */
	private static int DEBUG_UID_COUNTER = 0;
	// counter used to number the KML debug output files
	static AtomicInteger count = new AtomicInteger(1);
	

	/**
	 * Jackson does not serialize this field; setVertices rebuilds it from a vertex list.
	 */
	@JsonIgnore
	SearchSector searchSector;

	/** The discretized path in segment locations */
	private List<LatLonGeo> path;

	/** Azimuth along the length of the sector, used to orient the template path */
	private double sectorAngle;
	/**
	 * Stored in kilometres. The value stays zero until calculateLengthAndWidth or a setter assigns
	 * it.
	 */
	private double lengthKm;
	private double widthKm;

	private GeographicDisk takeoff;
	private GeographicDisk landing;
	/**
	 * Added to the terrain elevation of every airborne path point, so the path keeps a constant
	 * height above ground.
	 */
	private double altitudeMetersAGL;
	/**
	 * Both this value and searchAreaPathLengthMeters are divided by 1000 before they are passed to
	 * the sweep template, which takes km.
	 */
	private double sweepWidthMeters;
	private double searchAreaPathLengthMeters;

	@SuppressWarnings("unused")
	private int debugUid = DEBUG_UID_COUNTER++;


	public SectorSearchForDrone() {
		this.widthKm = 0;
		this.lengthKm = 0;
	}

	public SectorSearchForDrone(SearchSector searchSector, LatLonGeo takeoffLocation, LatLonGeo landingLocation, double searchPd, double sensorPd, long timeMs, double altitudeMetersAGL,
			double sweepWidthMeters, double searchAreaPathLengthMeters, SearchGenerationParameters searchGenerationParameters){

		// Only the centres of the takeoff and landing disks are used when building the path; the
		// disks themselves are exposed as labelled geometry through getTakeoff and getLanding.
		takeoff = new GeographicDisk(takeoffLocation, 1.);
		takeoff.setAddedInfo("Takeoff");

		landing = new GeographicDisk(landingLocation, 5.);
		landing.setAddedInfo("Landing");

		this.searchSector = searchSector;
		// pd and sensorPd are inherited fields and are taken as given here, not derived from the
		// sector as in SectorSearch.
		pd = searchPd;
		this.sensorPd = sensorPd;
		setTime(timeMs);
		this.altitudeMetersAGL = altitudeMetersAGL;
		this.sweepWidthMeters = sweepWidthMeters;
		this.searchAreaPathLengthMeters = searchAreaPathLengthMeters;
		
		this.setSearchGenerationParameters(searchGenerationParameters);
		
		this.widthKm = 0;
		this.lengthKm = 0;
		
		LOGGER.debug("Search Sector area: {}, sweepWidth: {}, path length: {}, sweepWidth*PathLength: {}", searchSector.getAreaSqMeters(), sweepWidthMeters, searchAreaPathLengthMeters, sweepWidthMeters*searchAreaPathLengthMeters);
		LOGGER.info("Search sector has {} points: {}", searchSector.getVertices().size(), searchSector.getVertices());
		
		// This call runs last because it reads searchSector. It needs at least four vertices and
		// uses only the first four.
		calculateLengthAndWidth();
	}
	
	/**
	 * Finds which of vertices 1 to 3 lies diagonally across from vertex 0, pairs the opposite
	 * sides and averages each pair. Example: take a rectangle p0..p3 in order with p0p1 = p2p3 =
	 * 2000 and p1p2 = p3p0 = 800. p2 is farthest, so point1 = p1, point2 = p3 and point3 = p2,
	 * giving chord1 = 2000 and chord2 = 800. Length becomes 2.0 km and width 0.8 km. sectorAngle
	 * is the azimuth from the midpoint of p0-p3 to the midpoint of p1-p2, which runs along the
	 * long side.
	 */
	private void calculateLengthAndWidth(){
		LatLonGeo p0 = searchSector.getVertices().get(0);
		LatLonGeo p1 = searchSector.getVertices().get(1);
		LatLonGeo p2 = searchSector.getVertices().get(2);
		LatLonGeo p3 = searchSector.getVertices().get(3);
		
		// Compute distance from p0 to p1, p2, and p3:
		double p0p1dist = p0.getDistanceTo(p1);
		double p0p2dist = p0.getDistanceTo(p2);
		double p0p3dist = p0.getDistanceTo(p3);
		
		// The point farthest from p0 is the opposite corner (point3); the other two (point1, point2) are its neighbours.
		
		double e0e1dist;
		double e0e2dist;
		double e3e1dist;
		double e3e2dist;
		
		LatLonGeo point0;
		LatLonGeo point3;
		LatLonGeo point1;
		LatLonGeo point2;
		
		// Each branch needs a strict maximum. If two distances tie for largest, no branch matches
		// and the method throws.
		if( p0p1dist>p0p2dist && p0p1dist>p0p3dist ){
			// p1 is opposite p0
			e0e1dist = p0.getDistanceTo(p2);
			e3e1dist = p2.getDistanceTo(p1);
			e0e2dist = p0.getDistanceTo(p3);
			e3e2dist = p3.getDistanceTo(p1);
			
			point0 = p0;
			point1 = p2;
			point2 = p3;
			point3 = p1;
		}else if( p0p2dist>p0p1dist && p0p2dist>p0p3dist ){
			// p2 is opposite p0
			e0e1dist = p0.getDistanceTo(p1);
			e3e1dist = p1.getDistanceTo(p2);
			e0e2dist = p0.getDistanceTo(p3);
			e3e2dist = p3.getDistanceTo(p2);
			
			point0 = p0;
			point1 = p1;
			point2 = p3;
			point3 = p2;
		}else if( p0p3dist>p0p1dist && p0p3dist>p0p2dist ){
			// p3 is opposite p0
			e0e1dist = p0.getDistanceTo(p2);
			e3e1dist = p2.getDistanceTo(p3);
			e0e2dist = p0.getDistanceTo(p1);
			e3e2dist = p1.getDistanceTo(p3);
			
			point0 = p0;
			point1 = p2;
			point2 = p1;
			point3 = p3;
		}else{
			throw new IllegalStateException("math assumption violated! Distances: "+p0p1dist+", , "+p0p3dist);
		}
		
		double lengthKm;
		double widthKm;
		
		// average of each pair of opposite sides
		double chord1 = (e0e1dist+e3e2dist)/2;
		double chord2 = (e0e2dist+e3e1dist)/2;
		// chord1 averages sides point0-point1 and point2-point3, and chord2 averages sides
		// point0-point2 and point1-point3. The larger chord becomes the length.
		if( chord1>chord2 ){
			lengthKm = chord1;
			widthKm = chord2;
			
			// heading from midpoint1 to midpoint2
			LatLonGeo midpoint1 = calculateMidPoint(point0, point2);
			LatLonGeo midpoint2 = calculateMidPoint(point1, point3);
			
			// Both midpoints lie on the two shorter sides, so the azimuth between them runs along
			// the length. The else branch does the same with the other pair of sides.
			sectorAngle = midpoint1.getAzimuthTo(midpoint2);
		}else{
			lengthKm = chord2;
			widthKm = chord1;
			
			// heading from midpoint1 to midpoint2
			LatLonGeo midpoint1 = calculateMidPoint(point0, point1);
			LatLonGeo midpoint2 = calculateMidPoint(point2, point3);
			
			sectorAngle = midpoint1.getAzimuthTo(midpoint2);
		}
		
		// Distances from getDistanceTo are divided by 1000 so the fields hold km.
		this.lengthKm = lengthKm/1000.;
		this.widthKm = widthKm/1000.;
		
		LOGGER.debug("Length={}km, width={}km. Angle={}", this.lengthKm, this.widthKm, sectorAngle);
	}
	
	/**
	 * Moves half the distance from the first point along the initial azimuth toward the second
	 * point.
	 */
	private LatLonGeo calculateMidPoint(LatLonGeo topLeft, LatLonGeo bottomRight ){
		double distance = topLeft.getDistanceTo(bottomRight);
		return topLeft.displacedBy(distance/2., topLeft.getAzimuthTo(bottomRight));
				
	}
	
	

	/**
	 * Orders the corners into a loop. The route starts at the corner nearest takeoff, visits the
	 * other corners in vertex order wrapping around, and ends at the corner just before the start.
	 * Example with four corners and the nearest at index 2: start at 2, middle 3 then 0, end at 1.
	 * Of the two prepend calls, the second puts the takeoff ground point first, ahead of the
	 * takeoff point at altitude. The two append calls finish at altitude over landing, then at
	 * landing ground level.
	 */
	private PathBuilder createPath(AbstractElevationData elevationData) {
		// Starting from the largest double means the first corner always qualifies. Strict < keeps
		// the lower index when distances are equal.
		Double minPathStartDistToHomeKm = Double.MAX_VALUE;
		
		LatLonGeo takeoffPt = takeoff.getCenter();
		LatLonGeo landingPt = landing.getCenter();
		
		// Find the closest sector corner to takeoff location, and set that as the path start
		LatLonGeo pathStart = null;
		int pathStartIndex = 0;
		for( int searchSectorCnt = 0; searchSectorCnt<getVertices().size(); searchSectorCnt++ ){
			LatLonGeo sectorCorner = getVertices().get(searchSectorCnt);
			double pathStartDistToHomeKm = takeoffPt.getDistanceTo(sectorCorner);
			if( pathStartDistToHomeKm<minPathStartDistToHomeKm ){
				minPathStartDistToHomeKm = pathStartDistToHomeKm;
				pathStart = sectorCorner;
				pathStartIndex = searchSectorCnt;
			}
		}
		
		// The remaining corners in order after the path start; the last of them ends the path
		List<LatLonGeo> remainingSectorCorners = new ArrayList<>(getVertices().size()-1);
		for( int searchSectorCnt = 1; searchSectorCnt<getVertices().size(); searchSectorCnt++){
			remainingSectorCorners.add(getVertices().get((pathStartIndex+searchSectorCnt)%getVertices().size()));
		}

		LatLonGeo pathEnd = remainingSectorCorners.remove(remainingSectorCorners.size()-1);;

		PathBuilder path = createSearchPath(pathStart, pathEnd, remainingSectorCorners, elevationData);
		
		// The same ground elevation is used with and without altitudeMetersAGL, so the climb at
		// takeoff is vertical.
		double elevation = elevationData.getElevationMetersForLatLon(takeoffPt);
		path.prependPoint(LatLonGeo.fromDeg(takeoffPt.getLatDeg(), takeoffPt.getLonDeg(), elevation + altitudeMetersAGL));
		path.prependPoint(LatLonGeo.fromDeg(takeoffPt.getLatDeg(), takeoffPt.getLonDeg(), elevation));
		
		double resumeElevation = elevationData.getElevationMetersForLatLon(landingPt);
		LatLonGeo resume = LatLonGeo.fromDeg(landingPt.getLatDeg(), landingPt.getLonDeg(), resumeElevation + altitudeMetersAGL);
		path.appendPoint(resume);
		path.appendPoint(LatLonGeo.fromDeg(landingPt.getLatDeg(), landingPt.getLonDeg(), resumeElevation));
		
		return path;
	}

	/**
	 * Creates a path through the given points at the search altitude above ground level.
	 * Also writes the rotated template path and the sector path to KML files.
	 * 
	 * @param startPt first point of the path
	 * @param endPt last point of the path
	 * @param middlePts points visited between start and end
	 * @param elevationData terrain elevation used for the altitude of each point
	 * @return the path builder holding the path
	 */
	private PathBuilder createSearchPath(LatLonGeo startPt, LatLonGeo endPt, List<LatLonGeo> middlePts, AbstractElevationData elevationData) {
		// PathBuilder instance
		PathBuilder pb = new PathBuilder();

		double elevation = elevationData.getElevationMetersForLatLon(startPt);
		pb.appendPoint(LatLonGeo.fromDeg(startPt.getLatDeg(), startPt.getLonDeg(), altitudeMetersAGL + elevation));
		
		// The template is centred on the sector and turned to sectorAngle, with numLegs taken from
		// the generation parameters. Here it is written only to a KML file, while pb is built from
		// the corner points.
		List<LatLonGeo> templatePath = new SweepWidthSearchBoxTemplate(sweepWidthMeters/1000, searchAreaPathLengthMeters/1000, getSearchGenerationParameters().getNumLegs()).getRotatedPath(searchSector.getCenter(), sectorAngle);
		try {
			// incrementAndGet gives each call its own file number, starting at 2, so separate
			// calls write separate files. The paths are resolved against the working directory.
			int counter = count.incrementAndGet();
			KMLUtilities.writePointsToKMLFile(templatePath, new File("src/test/resources/output/templatePath" + counter + ".kml"));
			List<LatLonGeo> sectorPathPoints = new ArrayList<>();
			sectorPathPoints.add(startPt);
			sectorPathPoints.addAll(middlePts);
			sectorPathPoints.add(endPt);
			KMLUtilities.writePointsToKMLFile(sectorPathPoints, new File("src/test/resources/output/sectorPath" + counter + ".kml"));
		} catch (IOException e) {
			// A write failure is only logged, and the path is still built.
			LOGGER.error("ERROR PRINTING", e);
		}
		
		// Each corner uses its own terrain elevation, so height above ground stays at
		// altitudeMetersAGL at every corner.
		for (LatLonGeo middlePoint : middlePts) {
			double middleElevation = elevationData.getElevationMetersForLatLon(middlePoint);
			pb.appendPoint(LatLonGeo.fromDeg(middlePoint.getLatDeg(), middlePoint.getLonDeg(), altitudeMetersAGL + middleElevation));
		}

		double endElevation = elevationData.getElevationMetersForLatLon(endPt);
		pb.appendPoint(LatLonGeo.fromDeg(endPt.getLatDeg(), endPt.getLonDeg(), altitudeMetersAGL + endElevation));

		return pb;
	}

	/** Builds the search path, including takeoff and landing, with altitudes from the terrain */
	public void createPathWithAltitude(AreaData terrain) {
		// Replaces any earlier path. Until this runs, getSearchPath returns null unless
		// setSearchPath has set a path.
		path = createPath(terrain.getElevationData()).build().getPoints();
	}

	@Override
	public List<LatLonGeo> getVertices() {
		return searchSector.getVertices();
	}

	@Override
	public double getWidthKm() {
		return widthKm;
	}

	@Override
	public double getLengthKm() {
		return lengthKm;
	}
	
	/**
	 * These setters overwrite the values derived from the corners, and nothing re-derives them
	 * from the vertices.
	 */
	public void setLengthKm(double lengthKm){
		this.lengthKm = lengthKm;
	}
	
	public void setWidthKm(double widthKm){
		this.widthKm = widthKm;
	}

	@JsonIgnore
	@Override
	public LatLonGeo getLocation() {
		return searchSector.getCenter();
	}

	@Override
	public double getPointPd(LatLonGeo pt) {
		if (searchSector.isInside(pt)) {
			return sensorPd;
		} else {
			// We only want to consider the inside of the sector
			return 0;
		}
	}

	public List<LatLonGeo> getSearchPath() {
		return path;
	}

	@JsonIgnore
	@Override
	public List<GeographicGeometry> getGeographicGeometry() {
		List<GeographicGeometry> ret = new ArrayList<GeographicGeometry>();

		GeographicGeometry poly = new GeographicPolyPoints(GeographicPolyPoints.Type.Polygon, searchSector.getVertices());
		poly.setAddedInfo("Boundary");

		ret.add(poly);

		return ret;
	}

	public GeographicDisk getTakeoff() {
		return takeoff;
	}

	public GeographicDisk getLanding() {
		return landing;
	}

	@Override
	@JsonIgnore
	public double getSearchRegionArea() {
		return searchSector.getArea() / 1000000;
	}
	
	@Override
	public String toString(){
		return "SectorSearch-"+debugUid;
	}

	public void setSearchPath(List<LatLonGeo> path) {
		this.path = path;
	}

	/**
	 * Replaces only the sector. Length, width, sectorAngle and any built path are left as they
	 * were.
	 */
	public void setVertices(List<LatLonGeo> searchSectorVertices) {
		this.searchSector = new SearchSector(searchSectorVertices);
	}

	@Override
	public void setDuration(Double time) {
		// Duration is the time on station in the search generation parameters. If that object is
		// null, nothing is stored and a warning is logged, and getDuration then reports NaN.
		if (this.searchGenerationParameters == null) {
			LOGGER.warn("Not setting duration on searchGenerationParameters because it is null");
		} else {
			this.searchGenerationParameters.setTimeOnStationHrs(time);
		}
	}

	@Override
	public Double getDuration() {
		if (this.searchGenerationParameters == null) {
			return Double.NaN;
		} else {
			return this.searchGenerationParameters.getTimeOnStationHrs();
		}
	}
}
