/*
 * Models a search over one polygonal sector with a single detection probability. The constructor
 * turns time on station, speed and sweep width from the generation parameters into sensorPd.
 * getPointPd returns that value inside the sector and 0 outside it. getOptimalSectorSearch builds
 * one candidate per sector, scores each against one distribution and keeps the best. Duration is
 * read from and written to the search generation parameters rather than held on the search itself.
 */
package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.GeographicPolyPoints;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SectorSearch extends SimpleSearch {
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SectorSearch.class);

	SearchSector searchSector;

	public SectorSearch(SearchSector searchSector, long time, SearchGenerationParameters searchGenerationParameters){
		this.searchSector = searchSector;
		setTime(time);
		this.setSearchGenerationParameters(searchGenerationParameters);
		
		// The exponent is covered area divided by sector area, passed to 1 - exp(-x). Hours times
		// km/h times km gives km², and the 1e6 factor matches getArea, which getSearchRegionArea
		// divides by 1e6 to get km². Example: 2 h at 50 km/h with a 0.5 km sweep covers 50 km².
		// Over a 100 km² sector x is 0.5, so sensorPd is about 0.39. A later setDuration call does
		// not recompute this value.
		sensorPd = 1-Math.exp(-(searchGenerationParameters.getTimeOnStationHrs()*searchGenerationParameters.getSpeedKmPerHr()*(searchGenerationParameters.getSweepWidthKm())*1e6)/searchSector.getArea());
	}
	
	@Override
	public List<LatLonGeo> getVertices() {
		return searchSector.getVertices();
	}

	@Override
	public double getWidthKm() {
		return 0;
	}

	@Override
	public double getLengthKm() {
		return 0;
	}

	@Override
	public LatLonGeo getLocation() {
		return searchSector.getCenter();
	}

	@Override
	public double getPointPd(LatLonGeo pt) {
		if( searchSector.isInside(pt) ){
			return sensorPd;
		}else{
			// We only want to consider the inside of the sector
			return 0;
		}
	}

	@Override
	public List<GeographicGeometry> getGeographicGeometry() {
		List<GeographicGeometry> ret = new ArrayList<GeographicGeometry>();
		
		GeographicGeometry poly = new GeographicPolyPoints(GeographicPolyPoints.Type.Polygon, searchSector.getVertices());
		poly.setAddedInfo("Boundary");
		
		ret.add(poly);
		
		return ret;
	}
	
	public static SectorSearch getOptimalSectorSearch(List<SearchSector> sectorList, MultiScenarioState multiScenarioState, SearchGenerationParameters searchGenerationParameters, long timeMs){
		SectorSearch ss = null;
		double bestPd = -1;
		
		// The distribution is computed once, so every candidate is scored against the same
		// distribution.
		DistOrMap distribution = multiScenarioState.genDistributionAtTimeWithSearches(timeMs);
		
		for( SearchSector searchSector : sectorList ){
			SectorSearch candidate = new SectorSearch(searchSector, timeMs, searchGenerationParameters);
			
			double pd = SearchRelatedCalculations.getPd(distribution, candidate);
			
			// Strict comparison keeps the earlier sector when two score the same. An empty sector
			// list returns null.
			if( pd > bestPd ){
				ss = candidate;
				bestPd = pd;
			}
		}

		return ss;
	}

	@Override
	public double getSearchRegionArea() {
		return searchSector.getArea() / 1000000;
	}

	@Override
	public void setDuration(Double time) {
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
