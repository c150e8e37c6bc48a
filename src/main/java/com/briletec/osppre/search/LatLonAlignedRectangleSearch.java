package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.GeographicPolyPoints;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.util.RandomWeightedPointPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Search over a rectangle whose edges follow lines of latitude and longitude. Any point inside it,
 * edges included, is detected with sensorPd.
 */
public class LatLonAlignedRectangleSearch extends SimpleSearch {
	
	private static final Logger LOGGER = LoggerFactory.getLogger( LatLonAlignedRectangleSearch.class.getSimpleName() );
	
	private static final long serialVersionUID = 3061380161342414266L;
	
	/**
	 * One degree is taken as 1/0.009 ≈ 111.1 km. km2Deg is its exact inverse, so km to degrees and
	 * back returns the same value.
	 */
	static final double deg2Km = 1.0/0.009; 
			// FIXME This is a very rough approximation for the distance between one degree of longitude 
			// at the equator
	static final double km2Deg = 0.009;
		
	private static String sep = ",";
	
	private LatLonGeo lowerLeft;
	private LatLonGeo upperRight;
	/**
	 * Bounds cached from the corners for getPointPd. The constructor and both setters keep them in
	 * step with lowerLeft and upperRight.
	 */
	private double minLat;
	private double minLon;
	private double maxLat;
	private double maxLon;
	
	public LatLonAlignedRectangleSearch() {
		
	}
	/**
	 * Generate a list of LatLonAlignedRectangleSearches with the same parameters (sensorPd,
	 * searchParameters, time) as the input parameter search and randomly pick the center of each
	 * search from the probability map in mup, which is contained in ms.  The lower left and upper right
	 * corners of the search are set so as to maintain the area, but otherwise so as to have a random aspect ratio.
	 * @param numRandomSearches the number of searches to creates
	 * @param ms a MultiScenarioState to be used to generate the scenario at search.getTime() that will be 
	 * sampled from when picking the center for the rectangle search
	 * @param r a random number generator to ensure reproducibility
	 * @param search the search used as a template for the parameters set in each search (with the exception
	 * of center location).
	 * @return the generated searches
	 */
	public static List<SimpleSearch> generateRandomSearches(int numRandomSearches, MultiScenarioState ms,
			Random r, LatLonAlignedRectangleSearch search) {
		SearchGenerationParameters sgp = search.getSearchGenerationParameters();
		// Each new search copies the template's time, area, Pd and generation parameters. Only the
		// centre and the aspect ratio vary.
		return generateRandomSearches(numRandomSearches, ms.genDistributionAtTimeWithSearches(search.getTime()), search.time, 
				search.getSearchRegionArea(), search.sensorPd, 
				r, sgp);
	}
	
	@Override
	public Double getDuration() {
		// NaN when there are no generation parameters.
		SearchGenerationParameters sgp = this.searchGenerationParameters;
		if (sgp == null) {
			return Double.NaN;
        } else {
			return sgp.getTimeOnStationHrs();
		}
	}

	@JsonIgnore
	@Override
	public List<GeographicGeometry> getGeographicGeometry() {
		List<GeographicGeometry> gs = new ArrayList<>();
		gs.add(
				new GeographicPolyPoints(
						GeographicPolyPoints.Type.Polygon, this.getVertices()));
		return gs;
	}

	@JsonIgnore
	@Override
	public double getLengthKm() {
		// The longitude span is scaled by the cosine of the upper latitude. Example: 0.1° of
		// latitude is 11.1 km, and 0.1° of longitude at 60° is 5.6 km. That gives length 11.1 km
		// and width 5.6 km.
		return Math.max((upperRight.getLatDeg() - lowerLeft.getLatDeg()) * deg2Km, 
				(upperRight.getLonDeg() - lowerLeft.getLonDeg()) * Math.cos(upperRight.getLatRad())  * deg2Km);
	}

	@JsonIgnore
	@Override
	public LatLonGeo getLocation() {
		double lat = (upperRight.getLatDeg() + lowerLeft.getLatDeg()) / 2;
		double lon =  (upperRight.getLonDeg() + lowerLeft.getLonDeg()) / 2;

		return new LatLonGeo(lat, lon);
		
	}

	@Override
	public double getPointPd(LatLonGeo point) {
		
		double lat = point.getLatDeg();
		// Bounds are inclusive; a point on an edge counts as inside.
		if (lat < minLat) {
			return 0.0;
		} else if (lat > maxLat) {
			return 0.0;
		}
		
		double lon = point.getLonDeg();
		if (lon < minLon) {
			return 0.0;
		} else if (lon > maxLon) {
			return 0.0;
		} else {  
			return this.sensorPd;
		}
	}

	@JsonIgnore
	@Override
	public double getSearchRegionArea() {
		// Area in km². Example: a 0.1° by 0.1° box at the equator gives 0.01 * 12345.7 ≈ 123.5
		// km².
		double result = (upperRight.getLatDeg() - lowerLeft.getLatDeg()) * (upperRight.getLonDeg() - lowerLeft.getLonDeg()) 
				* Math.cos(upperRight.getLatRad()) * (deg2Km * deg2Km);
		return result;
	}

	@JsonIgnore
	@Override
	public List<LatLonGeo> getVertices() {
		// Corners run SW, SE, NE, NW; the first corner is not repeated at the end.
		ArrayList<LatLonGeo> output = new ArrayList<LatLonGeo>();
		output.add(this.lowerLeft);
		output.add(new LatLonGeo(lowerLeft.getLatDeg(), upperRight.getLonDeg()));
		output.add(this.upperRight);
		output.add(new LatLonGeo(upperRight.getLatDeg(), lowerLeft.getLonDeg()));
		return output;
	}

	@JsonIgnore
	@Override
	public double getWidthKm() {
		return Math.min((upperRight.getLatDeg() - lowerLeft.getLatDeg()) * deg2Km, 
				(upperRight.getLonDeg() - lowerLeft.getLonDeg()) * Math.cos(upperRight.getLatRad())  * deg2Km);
	}

	@Override
	public void setDuration(Double h) {
		// With no generation parameters, the duration is dropped and only a warning is logged.
		SearchGenerationParameters sgp = this.searchGenerationParameters;
		if (sgp == null) {
			LOGGER.warn("Not setting duration on searchGenerationParameters because it is null");
		} else {
			sgp.setTimeOnStationHrs(h);
		}
	}

	public void setLowerLeft(LatLonGeo lowerLeft) {
		// Also refreshes the cached minLat and minLon used by getPointPd.
		this.lowerLeft = lowerLeft;
		this.minLat = lowerLeft.getLatDeg();
		this.minLon = lowerLeft.getLonDeg();
	}
	
	public void setUpperRight(LatLonGeo upperRight) {
		// Also refreshes the cached maxLat and maxLon used by getPointPd.
		this.upperRight = upperRight;
		this.maxLat = upperRight.getLatDeg();
		this.maxLon = upperRight.getLonDeg();
	}

	
	
	@Override
	public String toString() {
		// Comma-separated line: time, four corner lat/lon pairs, centre, length, width, heading,
		// then the parameter description. Needs non-null searchGenerationParameters.
		StringBuffer output = new StringBuffer();
		
		output.append(new Date(time) + sep);
		for (LatLonGeo p : this.getVertices()) {
			output.append(p.getLatDeg() + sep);
			output.append(p.getLonDeg() + sep);
		}
		output.append(getLocation().getLatDeg() + sep);
		output.append(getLocation().getLonDeg() + sep);

		output.append(getLengthKm() + sep);

		output.append(getWidthKm() + sep);
		
		//Figure out heading
		
		LatLonGeo cornerSW = new LatLonGeo(this.minLat, this.maxLon);
		
		double heading = 90 - Math.toDegrees((cornerSW.getDistanceTo(upperRight) < cornerSW.getDistanceTo(lowerLeft))? 0: Math.PI / 2 );

		// Wraps the heading into [0, 360] and then folds values above 180 down by 180, so the
		// output lies in [0, 180].
		if (heading < 0){
			heading = heading + 360;
		}
		if (heading > 360) {
			heading = heading - 360;
		}
		
		if (heading > 180) {
			heading = heading - 180;
		}
		
		output.append(heading + sep);

		//Parameters
		String params = this.searchGenerationParameters.description();
		output.append(params);
		
		return output.toString();
	}
	
	//Internal use
	public LatLonAlignedRectangleSearch(LatLonGeo lowerLeft, LatLonGeo upperRight, double sensorPd, 
			long time, SearchGenerationParameters searchGenerationParameters  ) {
		super();
		this.lowerLeft = lowerLeft;
		this.upperRight = upperRight;
		this.sensorPd = sensorPd;
		this.time = time;
		this.minLat = lowerLeft.getLatDeg();
		this.minLon = lowerLeft.getLonDeg();
		
		this.maxLat = upperRight.getLatDeg();
		this.maxLon = upperRight.getLonDeg();
	
		this.searchGenerationParameters = searchGenerationParameters;
	}
	
	private static List<SimpleSearch> generateRandomSearches(int numRandomSearches, DistOrMap mup, 
			long time, double searchRegionArea, double sensorPd, Random r, SearchGenerationParameters sP){
		// Side in km of a square with the template's area; each rectangle keeps this area.
		double aveDim = Math.sqrt(searchRegionArea);
		List<SimpleSearch> randomSearches = new ArrayList<SimpleSearch>();
		
		RandomWeightedPointPicker pointSampler = MotionModelSearchUtils.getPointPicker(mup, r);
		for (int i = 0; i < numRandomSearches; i++){
			LatLonGeo center = pointSampler.pickPoint();
			
			// Randomly control shape
			double aspectRatio = Math.exp((r.nextDouble()-.5)*2*Math.log(2));  // Between e^(-.6931) and e^(.6931). Picks random aspect ratio
			// Lat extent is aveDim*ratio km and lon extent is aveDim/ratio km at the centre
			// latitude, so the product stays aveDim². Example: 100 km² with ratio 2 gives 20 km by
			// 5 km.
			double halfLat = aveDim * aspectRatio * 0.5 * km2Deg;
			double halfLon = aveDim / aspectRatio * 0.5 * km2Deg / Math.cos(center.getLatRad());
			LatLonGeo lowerLeft =  new LatLonGeo(center.getLatDeg() - halfLat, center.getLonDeg() - halfLon);
			LatLonGeo upperRight =  new LatLonGeo(center.getLatDeg() + halfLat, center.getLonDeg() + halfLon);
			
			LatLonAlignedRectangleSearch currSearch = new LatLonAlignedRectangleSearch(lowerLeft, upperRight, sensorPd, 
					time, sP);
			randomSearches.add(currSearch);
		}
		return randomSearches;
	}
	

	/**
	 * @return the lowerLeft
	 */
	public LatLonGeo getLowerLeft() {
		return lowerLeft;
	}

	/**
	 * @return the upperRight
	 */
	public LatLonGeo getUpperRight() {
		return upperRight;
	}
}
