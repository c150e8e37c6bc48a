/*
 * Groups the plain data holders that describe a search scenario: inputs for path, polygon and
 * circular searches, a basic search description, excluded areas, recommended search areas, sample
 * paths, sweep width choices, elevation data, and the enums these take. Each nested class only
 * stores what its constructor or setters are given and hands it back through getters; none checks
 * ranges, copies lists or computes anything. The types link by reference: the platform inputs hold
 * SamplePaths, a BasicSearchDescription and, in the multi-platform case, earlier
 * RecommendedSearchArea results, while the shape inputs hold ExcludedArea lists,
 * SearchElevationData and the motion and schedule enums.
 */
package com.briletec.osppre.testing;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.List;

/**
 * Acts only as a namespace with no state of its own; every nested class is static, so each can be
 * built without an instance of this outer class.
 */
public class ScenarioInputs {

	/**
	 * Inputs for a search along a line of points with a width; every other field matches the
	 * polygon and circular variants.
	 */
	public static class PathSearchInputs {
		/**
		 * Stored by reference, so changes the caller makes to this list after construction show
		 * through getPathPoints.
		 */
		private List<LatLonGeo> pathPts;
		private long startTime;
		private MotionModelEnum theModel;
		private double pathWidth;
		private List<LatLonGeo> rendezvousPoints;
		private List<ExcludedArea> exclnZones;
		private double searchDuration;
		private double searchInterval;
		private MovementScheduleEnum moveSchedule;
		private SearchElevationData searchElevationData;

		/**
		 * Leaves every reference null and every number zero, so the setters must fill the fields
		 * before anything reads them.
		 */
		public PathSearchInputs(){
		
		}
		/**
		 * Three leading doubles sit side by side and are easy to swap: new PathSearchInputs(t,
		 * 4.0, 0.5, pts, 100.0, ...) gives searchDuration 4.0, searchInterval 0.5 and pathWidth
		 * 100.0, and the compiler cannot catch a mix-up among them.
		 */
		public PathSearchInputs(long startTime, 
				double searchDuration, 
				double searchInterval,
				List<LatLonGeo> pathPts,
				double pathWidth,
				MotionModelEnum theModel, 
				List<LatLonGeo> rendezvousPoints, 
				List<ExcludedArea> exclnZones,
				MovementScheduleEnum moveSchedule,
				SearchElevationData searchElevationData) {
			this.startTime=startTime;
			this.pathPts = pathPts;
			this.theModel=theModel;
			this.pathWidth = pathWidth;
			// A null list is skipped, which leaves the field at its default null, so
			// getRendezvousPoints and getExclusionZones can return null and callers must allow for
			// it.
			if(rendezvousPoints!=null){
				this.rendezvousPoints = rendezvousPoints;
			}
			if(exclnZones!=null){
				this.exclnZones = exclnZones;
			}
			this.searchDuration = searchDuration;
			this.searchInterval=searchInterval;
			this.moveSchedule = moveSchedule;
			this.searchElevationData = searchElevationData;
		}
		public List<ExcludedArea> getExclusionZones() {
			return exclnZones;
		}
		public MovementScheduleEnum getMoveSchedule() {
			return moveSchedule;
		}
		public List<LatLonGeo> getPathPoints() {
			return pathPts;
		}
		public double getPathWidth() {
			return pathWidth;
		}
		public List<LatLonGeo> getRendezvousPoints() {
			return rendezvousPoints;
		}
		
		public double getSearchDuration() {
			return searchDuration;
		}
		public SearchElevationData getSearchElevationData() {
			return searchElevationData;
		}
		public double getSearchInterval() {
			return searchInterval;
		}
		public long getStartTime() {
			return startTime;
		}
		public MotionModelEnum getTheModel() {
			return theModel;
		}

		/**
		 * Replaces the exclusion list outright, null included; it pairs with getExclusionZones
		 * although the names differ in case.
		 */
		public void setExclusionzones(List<ExcludedArea> exclnZones) {
			this.exclnZones = exclnZones;
		}
		public void setMoveSchedule(MovementScheduleEnum moveSchedule) {
			this.moveSchedule = moveSchedule;
		}
		public void setPathPoints(List<LatLonGeo> pathPts) {
			this.pathPts = pathPts;
		}
		public void setPathWidth(double pathWidth) {
			this.pathWidth = pathWidth;
		}
		public void setRendezvousPoints(List<LatLonGeo> rendezvousPoints) {
			this.rendezvousPoints = rendezvousPoints;
		}
		public void setSearchDuration(double searchDuration) {
			this.searchDuration = searchDuration;
		}
		public void setSearchElevationData(SearchElevationData searchElevationData) {
			this.searchElevationData = searchElevationData;
		}
		public void setSearchInterval(double searchInterval) {
			this.searchInterval = searchInterval;
		}
		public void setStartTime(long time) {
			this.startTime = time;
		}
		public void setTheModel(MotionModelEnum moveModel) {
			this.theModel = moveModel;
		}
		
	}

	/**
	 * Same fields as PathSearchInputs except that an outline of points replaces the path and there
	 * is no width.
	 */
	public static class PolygonSearchInputs {
		private List<LatLonGeo> polyPts;
		private long startTime;
		private MotionModelEnum theModel;
		private List<LatLonGeo> rendezvousPoints;
		private List<ExcludedArea> exclnZones;
		private double searchDuration;
		private double searchInterval;
		private MovementScheduleEnum moveSchedule;
		private SearchElevationData searchElevationData;

		public PolygonSearchInputs(){
		
		}
		
		/**
		 * Order is startTime, searchDuration, searchInterval, then the outline; unlike the path
		 * form no width follows the point list.
		 */
		public PolygonSearchInputs(long startTime, 
				double searchDuration, 
				double searchInterval,
				List<LatLonGeo> polyPts,
				MotionModelEnum theModel, 
				List<LatLonGeo> rendezvousPoints, 
				List<ExcludedArea> exclnZones,
				MovementScheduleEnum moveSchedule,
				SearchElevationData searchElevationData) {
			this.startTime=startTime;
			this.polyPts = polyPts;
			this.theModel=theModel;
			// Same null handling as the path inputs: a null list leaves the field null.
			if(rendezvousPoints!=null){
				this.rendezvousPoints = rendezvousPoints;
			}
			if(exclnZones!=null){
				this.exclnZones = exclnZones;
			}
			this.searchDuration = searchDuration;
			this.searchInterval=searchInterval;
			this.moveSchedule = moveSchedule;
			this.searchElevationData = searchElevationData;
		}
		public List<ExcludedArea> getExclusionZones() {
			return exclnZones;
		}
		public MovementScheduleEnum getMoveSchedule() {
			return moveSchedule;
		}
		public List<LatLonGeo> getPolygonPoints() {
			return polyPts;
		}
		public List<LatLonGeo> getRendezvousPoints() {
			return rendezvousPoints;
		}
		
		public double getSearchDuration() {
			return searchDuration;
		}
		public SearchElevationData getSearchElevationData() {
			return searchElevationData;
		}
		public double getSearchInterval() {
			return searchInterval;
		}
		public long getStartTime() {
			return startTime;
		}
		public MotionModelEnum getTheModel() {
			return theModel;
		}

		public void setExclusionzones(List<ExcludedArea> exclnZones) {
			this.exclnZones = exclnZones;
		}
		public void setMoveSchedule(MovementScheduleEnum moveSchedule) {
			this.moveSchedule = moveSchedule;
		}
		public void setPolygonPoints(List<LatLonGeo> polyPts) {
			this.polyPts = polyPts;
		}
		public void setRendezvousPoints(List<LatLonGeo> rendezvousPoints) {
			this.rendezvousPoints = rendezvousPoints;
		}
		public void setSearchDuration(double searchDuration) {
			this.searchDuration = searchDuration;
		}
		public void setSearchElevationData(SearchElevationData searchElevationData) {
			this.searchElevationData = searchElevationData;
		}
		public void setSearchInterval(double searchInterval) {
			this.searchInterval = searchInterval;
		}
		public void setStartTime(long time) {
			this.startTime = time;
		}
		public void setTheModel(MotionModelEnum moveModel) {
			this.theModel = moveModel;
		}
		
	}
	/**
	 * Describes the search area as a centre point and a radius in meters instead of a point list.
	 */
	public static class CircularSearchInputs {
		private long startTime;
		private LatLonGeo centerPt;
		private double radiusM; // in meters
		private MotionModelEnum theModel;
		private List<LatLonGeo> rendezvousPoints;
		private List<ExcludedArea> exclnZones;
		private double searchDuration;
		private double searchInterval;
		private MovementScheduleEnum moveSchedule;
		private SearchElevationData searchElevationData;

		public CircularSearchInputs(){}
		/**
		 * Order differs from the path and polygon constructors: radiusM comes second and centerPt
		 * follows the rendezvous list, so new CircularSearchInputs(t, 2000.0, 6.0, 1.0, ...) gives
		 * a 2000 m radius, duration 6.0 and interval 1.0.
		 */
		public CircularSearchInputs(long startTime, 
				double radiusM, 
				double searchDuration, 
				double searchInterval,
				MotionModelEnum theModel, 
				List<LatLonGeo> rendezvousPoints, 
				LatLonGeo centerPt, 
				List<ExcludedArea> exclnZones,
				MovementScheduleEnum moveSchedule,
				SearchElevationData searchElevationData) {
			this.startTime=startTime;
			this.centerPt=centerPt;
			this.radiusM=radiusM;
			this.theModel=theModel;
			if(rendezvousPoints!=null){
				this.rendezvousPoints = rendezvousPoints;
			}
			if(exclnZones!=null){
				this.exclnZones = exclnZones;
			}
			this.searchDuration = searchDuration;
			this.searchInterval=searchInterval;
			this.moveSchedule = moveSchedule;
			this.searchElevationData = searchElevationData;
		}
		public LatLonGeo getCenterPt() {
			return centerPt;
		}
	
		public List<ExcludedArea> getExclusionZones() {
			return exclnZones;
		}
		public MovementScheduleEnum getMoveSchedule() {
			return moveSchedule;
		}
		public double getRadiusM() {
			return radiusM;
		}
		public List<LatLonGeo> getRendezvousPoints() {
			return rendezvousPoints;
		}
		public double getSearchDuration() {
			return searchDuration;
		}
		public SearchElevationData getSearchElevationData() {
			return searchElevationData;
		}
		public double getSearchInterval() {
			return searchInterval;
		}
		
		public long getStartTime() {
			return startTime;
		}
		public MotionModelEnum getTheModel() {
			return theModel;
		}
		
		public void setCenterPt(LatLonGeo centerPt) {
			this.centerPt = centerPt;
		}
		
		public void setExclusionzones(List<ExcludedArea> exclnZones) {
			this.exclnZones = exclnZones;
		}
		public void setMoveSchedule(MovementScheduleEnum moveSchedule) {
			this.moveSchedule = moveSchedule;
		}
		/**
		 * Writes radiusM, read back through getRadiusM, so the value should be in meters like the
		 * field.
		 */
		public void setRadius(double searchRadius) {
			this.radiusM = searchRadius;
		}
		public void setRendezvousPoints(List<LatLonGeo> rendezvousPoints) {
			this.rendezvousPoints = rendezvousPoints;
		}
		public void setSearchDuration(double searchDuration) {
			this.searchDuration = searchDuration;
		}
		public void setSearchElevationData(SearchElevationData searchElevationData) {
			this.searchElevationData = searchElevationData;
		}
		public void setSearchInterval(double searchInterval) {
			this.searchInterval = searchInterval;
		}
		public void setStartTime(long time) {
			this.startTime = time;
		}
		public void setTheModel(MotionModelEnum moveModel) {
			this.theModel = moveModel;
		}
		
	}
	
	/**
	 * Search settings in kilometres and hours: two sweep widths, time on station, speed, an
	 * orientation flag and a leg count; the single and multi-platform inputs carry one of these.
	 */
	public static class BasicSearchDescription {
		private double sweepWidthKm;
		private double baseSweepWidthKm;
		private double timeOnStationHrs;
		private double speedKmPerHr;
		private boolean orientationConstrained;
		private int numLegs;
		public BasicSearchDescription(){
			
		}
		/**
		 * Arguments map one to one onto the fields in declaration order; nothing here derives
		 * sweepWidthKm from baseSweepWidthKm or the reverse, both are stored as given.
		 */
		public BasicSearchDescription(double sweepWidthKm, 
				double baseSweepWidthKm, 
				double timeOnStationHrs, 
				double speedKmPerHr, 
				boolean orientationConstrained, 
				int numLegs) {
			this.sweepWidthKm = sweepWidthKm;
			this.baseSweepWidthKm = baseSweepWidthKm;
			this.timeOnStationHrs = timeOnStationHrs;
			this.speedKmPerHr = speedKmPerHr;
			this.orientationConstrained = orientationConstrained;
			this.numLegs = numLegs;
		}
		public double getBaseSweepWidthKm() {
			return baseSweepWidthKm;
		}
		public int getNumLegs() {
			return numLegs;
		}
		public boolean getOrientationConstrained() {
			return orientationConstrained;
		}
		public double getSpeedKmPerHr() {
			return speedKmPerHr;
		}
		public double getSweepWidthKm() {
			return sweepWidthKm;
		}
		public double getTimeOnStationHrs() {
			return timeOnStationHrs;
		}
		public void setBaseSweepWidthKm(double baseSweepWidthKm) {
			this.baseSweepWidthKm = baseSweepWidthKm;
		}
		public void setNumLegs(int numLegs) {
			this.numLegs = numLegs;
		}
		public void setOrientationConstrained(boolean orientationConstrained) {
			this.orientationConstrained = orientationConstrained;
		}
		public void setSpeedKmPerHr(double speedKmPerHr) {
			this.speedKmPerHr = speedKmPerHr;
		}
		public void setSweepWidthKm(double sweepWidthKm) {
			this.sweepWidthKm = sweepWidthKm;
		}
		public void setTimeOnStationHrs(double timeOnStationHrs) {
			this.timeOnStationHrs = timeOnStationHrs;
		}


	}

	/**
	 * A circular zone given by a point, a radius and a known flag; the fields are package-private,
	 * so classes in this package can read and write them without the accessors.
	 */
	public static class ExcludedArea {
		LatLonGeo pt;
		double radius;
		boolean known;
		public ExcludedArea() {}
		public ExcludedArea(LatLonGeo pt, double radius, boolean known){
			this.pt = pt;
			this.radius = radius;
			this.known = known;
		}
		public boolean getKnown() {
			return known;
		}
		public LatLonGeo getPt() {
			return pt;
		}
		public double getRadius() {
			return radius;
		}
		public void setKnown(boolean known) {
			this.known = known;
		}
		public void setPt(LatLonGeo pt) {
			this.pt = pt;
		}
		public void setRadius(double radius) {
			this.radius = radius;
		}
	}
	
	/**
	 * A zone described by a vertex list instead of a circle; the exclusion lists in the search
	 * inputs are typed as ExcludedArea, so this type cannot be placed in them.
	 */
	public static class PolygonalExclusionZone {
		private List<LatLonGeo> vertices;
		
		public PolygonalExclusionZone () {}

		public PolygonalExclusionZone(List<LatLonGeo> vertices) {
			this.vertices = vertices;
		}

		public List<LatLonGeo> getVertices() {
			return vertices;
		}
		/**
		 * Setter for vertices, named after the class rather than the field; the list is stored by
		 * reference.
		 */
		public void setPolygonalExclusionZone(List<LatLonGeo> vertices) {
			this.vertices = vertices;
		}
	}

	

/**
 * One recommended area given by centre, length and width in km and orientation in radians,
 * together with its vertex list, a search path and a search time; MultiPlatformSearchInputs
 * carries a list of these.
 */
public static class RecommendedSearchArea {
	private boolean isConstrained;
	private LatLonGeo centerPt;
	private double lengthKm; /// the length of the search area in km
	private double widthKm; /// the width of the search area in km
	private double orientRad; /// the orientation of the search area in radians
	private double deltaX;
	private double deltaY;
	private List<LatLonGeo> vertices;
	private List<LatLonGeo> searchPath;
	private long searchTime;
	public RecommendedSearchArea(){
		
	};
	
	/**
	 * A null centre or search path is skipped and leaves that field null, while vertices is stored
	 * even when null; new RecommendedSearchArea(true, c, 5.0, 2.0, Math.PI / 2, ...) gives a 5 km
	 * by 2 km area with orientRad about 1.571.
	 */
	public RecommendedSearchArea(boolean isConstrained, LatLonGeo centerPt,
			double lengthKm, double widthKm, double orientRad, double deltaX,
			double deltaY, List<LatLonGeo> vertices, List<LatLonGeo> searchPath, long searchTime) {
		this.isConstrained = isConstrained;
		if(centerPt!=null){
			this.centerPt = centerPt;
		} 
		this.lengthKm = lengthKm;
		this.widthKm = widthKm;
		this.orientRad = orientRad;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		this.vertices = vertices;
		if(searchPath!=null){
			this.searchPath = searchPath;
		}
		this.searchTime = searchTime;
		
	}
	public LatLonGeo getCenterPt() {
		return centerPt;
	}
	public double getDeltaX() {
		return deltaX;
	}
	public double getDeltaY() {
		return deltaY;
	}
	public boolean getIsConstrained() {
		return isConstrained;
	}
	public double getLengthKM() {
		return lengthKm;
	}
	public double getOrientRad() {
		return orientRad;
	}
	public List<LatLonGeo> getSearchPath() {
		return searchPath;
	}
	public long getSearchTime() {
		return searchTime;
	}
	public List<LatLonGeo> getVertices() {
		return vertices;
	}
	public double getWidthKM() {
		return widthKm;
	}
	public void setCenterPt(LatLonGeo centerPt) {
		this.centerPt = centerPt;
	}
	public void setDeltaX(double deltaX) {
		this.deltaX = deltaX;
	}
	public void setDeltaY(double deltaY) {
		this.deltaY = deltaY;
	}
	public void setIsConstrained(boolean isConstrained) {
		this.isConstrained = isConstrained;
	}
	public void setLengthKM(double lengthKm) {
		this.lengthKm = lengthKm;
	}
	public void setOrientRad(double orientRad) {
		this.orientRad = orientRad;
	}
	public void setSearchPath(List<LatLonGeo> searchPath) {
		this.searchPath = searchPath;
	}
	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
	public void setVertices(List<LatLonGeo> vertices) {
		this.vertices = vertices;
	}
	public void setWidthKM(double widthKm) {
		this.widthKm = widthKm;
	}
	
}

	/**
	 * Bundles a time, the search description and the sample paths, plus a list of areas from
	 * earlier searches.
	 */
	public static class MultiPlatformSearchInputs {
		private long time;
		private SamplePaths samplePaths;
		private BasicSearchDescription searchParameters;
		private List<RecommendedSearchArea> previousSearches;
		
		public MultiPlatformSearchInputs(){
			
		}

		public MultiPlatformSearchInputs(long time, BasicSearchDescription searchParameters, SamplePaths samplePaths, List<RecommendedSearchArea> previousSearches) {
			this.time = time;
			this.samplePaths = samplePaths;
			this.searchParameters = searchParameters;
			this.previousSearches = previousSearches;
		}
		public SamplePaths getSamplePaths() {
			return samplePaths;
		}
		public BasicSearchDescription getSearchParameters() {
			return searchParameters;
		}
		public long getTime() {
			return time;
		}
		/**
		 * Returns the list given to the constructor or setPreviousSearches, by reference and
		 * possibly null.
		 */
		public List<RecommendedSearchArea> getreviousSearches() {
			return previousSearches;
		}

		public void setPreviousSearches(List<RecommendedSearchArea> previousSearches) {
			this.previousSearches = previousSearches;
		}
		public void setSamplePaths(SamplePaths samplePaths) {
			this.samplePaths = samplePaths;
		}
		public void setSearchParameters(BasicSearchDescription searchParameters) {
			this.searchParameters = searchParameters;
		}
		public void setTime(long time) {
			this.time = time;
		}
	}
	

	/**
	 * Same as MultiPlatformSearchInputs without the list of earlier searches.
	 */
	public static class SinglePlatformSearchInputs {
		private long time;
		private SamplePaths samplePaths;
		private BasicSearchDescription searchParameters;
		
		public SinglePlatformSearchInputs(){
			
		}

		/**
		 * Parameter order puts searchParameters before samplePaths; the two types differ, so
		 * passing them swapped fails to compile.
		 */
		public SinglePlatformSearchInputs(long time, BasicSearchDescription searchParameters, SamplePaths samplePaths) {
			this.time = time;
			this.samplePaths = samplePaths;
			this.searchParameters = searchParameters;
		}
		public SamplePaths getSamplePaths() {
			return samplePaths;
		}
		public BasicSearchDescription getSearchParameters() {
			return searchParameters;
		}
		public long getTime() {
			return time;
		}

		public void setSamplePaths(SamplePaths samplePaths) {
			this.samplePaths = samplePaths;
		}
		public void setSearchParameters(BasicSearchDescription searchParameters) {
			this.searchParameters = searchParameters;
		}
		public void setTime(long time) {
			this.time = time;
		}
	}
	/**
	 * Holds the platform, sensor, season and crew status choices, plus an elevation band and a
	 * foot crew size.
	 */
	public static class SweepWidthInputs {
		private SearchPlatformEnum platform;
		private SearchSensorEnum sensor;
		private SeasonEnum season;
		private CrewStatusEnum crewStatus;
		private RWAElevationEnum rwaElevation;
		private FootCrewSizeEnum crewSize;

		public SweepWidthInputs(){
		
		}
		
		public SweepWidthInputs(SearchPlatformEnum platform, 
				SearchSensorEnum sensor,
				SeasonEnum season,
				CrewStatusEnum crewStatus,
				RWAElevationEnum rwaElevation,
				FootCrewSizeEnum crewSize) {
			this.platform=platform;
			this.sensor=sensor;
			this.season=season;
			this.crewStatus=crewStatus;
			// Elevation and crew size may be null and are then left unset.
			if(rwaElevation!=null){
				this.rwaElevation=rwaElevation;
			}
			if(crewSize!=null){
				this.crewSize=crewSize;
			}
		}
		public CrewStatusEnum getCrewStatus() {
			return crewStatus;
		}
		public SearchPlatformEnum getPlatform() {
			return platform;
		}
		public SeasonEnum getSeason() {
			return season;
		}
		public SearchSensorEnum getSensor() {
			return sensor;
		}
		public void setCrewStatus(CrewStatusEnum crewStatus) {
			this.crewStatus = crewStatus;
		}
		/**
		 * Accepts any platform value; the parameter name does not limit it to one constant.
		 */
		public void setPlatform(SearchPlatformEnum footSearch) {
			this.platform = footSearch;
		}
		public void setRWAElevation(RWAElevationEnum rwaElevation) {
			this.rwaElevation = rwaElevation;
		}
		/**
		 * Accepts any season, not only the one the parameter name suggests.
		 */
		public void setSeason(SeasonEnum winter) {
			this.season = winter;
		}
		/**
		 * Accepts any sensor, not only the one the parameter name suggests.
		 */
		public void setSensor(SearchSensorEnum visual) {
			this.sensor = visual;
		}
	}
	
	/**
	 * Holds a start time, an interval and a list of point lists, each inner list being one path.
	 */
	public static class SamplePaths {
		private long startTime;
		private double interval;
		private List<List<LatLonGeo>> thePaths; 

		
		public SamplePaths() {}
		
		/**
		 * Outer and inner lists are kept by reference, and nothing checks that the paths have
		 * equal length.
		 */
		public SamplePaths(long startTime, double interval, List<List<LatLonGeo>> thePaths) {
			this.startTime = startTime;
			this.interval = interval;
			this.thePaths= thePaths;
		}

		public double getInterval() {
			return interval;
		}

		public long getStartTime() {
			return startTime;
		}
 
		public List<List<LatLonGeo>> getThePaths() {
			return thePaths;
		}

		public void setInterval(double interval) {
			this.interval = interval;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public void setThePaths(List<List<LatLonGeo>> thePaths) {
			this.thePaths = thePaths;
		}
	}
	
	/**
	 * Holds a latitude and longitude bounding box with elevation data as a list of strings; the
	 * strings are stored as given, with no parsing here.
	 */
	public static class SearchElevationData {
		private double minLat;
		private double minLon;
		private double maxLat;
		private double maxLon;
		private List<String> elevationData;
		
		
		public SearchElevationData(){
			
		};
		
		/**
		 * Arguments come as minLat, maxLat, minLon, maxLon, not in field order; all four are
		 * doubles, so passing (40.0, -75.0, 41.0, -74.0) in field order compiles and stores maxLat
		 * as -75.0 and minLon as 41.0.
		 */
		public SearchElevationData(double minLat, double maxLat, double minLon, double maxLon, List<String> elevationData){
			this.minLat=minLat;
			this.minLon=minLon;
			this.maxLat=maxLat;
			this.maxLon=maxLon;
			this.elevationData = elevationData;
		}

		public List<String> getElevationData() {
			return elevationData;
		}

		public double getMaxLat() {
			return maxLat;
		}

		public double getMaxLon() {
			return maxLon;
		}

		public double getMinLat() {
			return minLat;
		}

		public double getMinLon() {
			return minLon;
		}

		public void setElevationData(List<String> elevationData) {
			this.elevationData = elevationData;
		}

		public void setMaxLat(double maxLat) {
			this.maxLat = maxLat;
		}

		public void setMaxLon(double maxLon) {
			this.maxLon = maxLon;
		}

		public void setMinLat(double minLat) {
			this.minLat = minLat;
		}

		public void setMinLon(double minLon) {
			this.minLon = minLon;
		}
	}

	
	/**
	 * Choice enums read by SweepWidthInputs; declaration order sets each constant's ordinal, so
	 * reordering changes ordinal() and any saved ordinal values.
	 */
	public enum SearchPlatformEnum {FOOT, HELICOPTER}	
	public enum SearchSensorEnum {VISUAL, NIGHTVISION, FLIR}
	public enum SeasonEnum {SPRING, SUMMER, FALL, WINTER}
	public enum CrewStatusEnum {FRESH, FATIGUED}
	public enum RWAElevationEnum {UNDER500, TO_1000, OVER1000}
	public enum FootCrewSizeEnum {ONE, TWO, FOUR,SIX, EIGHT}
	
	/**
	 * Movement schedule taken by the path, polygon and circular inputs.
	 */
	public enum MovementScheduleEnum {NIGHT, DAY, CONTINUOUS}
	/**
	 * Motion model choices shared by the path, polygon and circular inputs; the constants are only
	 * named here, with no behaviour attached.
	 */
	public enum MotionModelEnum {	
		STATIONARY, 
		RENDEZVOUS, 
		RENDEZVOUS_PRIORITIZED, 
		RENDEZVOUS_WAYPOINTS,
		FLEEING_INFO,
		FLEEING_NO_INFO,
		LOST_HIKER,
		DEMENTIA
	}
	
	
	
}
