package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.GeographicPolyPoints;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Search over a rectangle centred on a point, its length along the azimuth orientRad and its width
 * across it. Any point inside is detected with the search's Pd. It may carry the path flown.
 */
public class RotatedRectangleSearch extends SimpleSearch {
	private static final long serialVersionUID = 1L;

	private LatLonGeo center;
	double orientRad;
	double lengthKm;
	double widthKm;
	private List<LatLonGeo> searchPath;

	public RotatedRectangleSearch() {
	}

	public RotatedRectangleSearch(LatLonGeo center, double lengthKm, double widthKm, double orientRad, double pd, long time,
			SearchGenerationParameters searchGenerationParameters) {
		this.center = center;
		this.lengthKm = lengthKm;
		this.widthKm = widthKm;
		this.orientRad = orientRad;
		this.pd = pd;
		this.sensorPd = pd;
		this.time = time;
		this.searchGenerationParameters = searchGenerationParameters;
	}

	/**
	 * Variations of the search: centre moved by a Gaussian of half the length along and half the
	 * width across, orientation turned likewise unless the parameters keep it fixed; the rest as in
	 * the given search.
	 */
	public static List<SimpleSearch> generateRandomSearches(int numRandomSearches, RotatedRectangleSearch search, MultiScenarioState ms, Random r) {
		boolean constrained = search.searchGenerationParameters != null && search.searchGenerationParameters.getOrientationConstrained();
		List<SimpleSearch> searches = new ArrayList<>(numRandomSearches);
		for (int i = 0; i < numRandomSearches; i++) {
			double along = search.lengthKm / 2 * r.nextGaussian();
			double across = search.widthKm / 2 * r.nextGaussian();
			LatLonGeo center = search.center.displacedBy(Math.hypot(along, across) * 1000, search.orientRad + Math.atan2(across, along));
			double spin = Math.atan(search.widthKm / search.lengthKm) / 2 * r.nextGaussian();
			double orient = constrained ? search.orientRad : search.orientRad + spin;
			searches.add(new RotatedRectangleSearch(center, search.lengthKm, search.widthKm, orient, search.pd, search.time,
					search.searchGenerationParameters));
		}
		return searches;
	}

	public LatLonGeo getCenter() {
		return center;
	}

	@Override
	public LatLonGeo getLocation() {
		return center;
	}

	public double getOrientRad() {
		return orientRad;
	}

	public List<LatLonGeo> getSearchPath() {
		return searchPath;
	}

	public void setSearchPath(List<LatLonGeo> searchPath) {
		this.searchPath = searchPath;
	}

	@Override
	public double getPointPd(LatLonGeo point) {
		double d = center.getDistanceTo(point);
		double angle = center.getAzimuthTo(point) - orientRad;
		boolean inside = Math.abs(d * Math.cos(angle)) <= lengthKm * 500 && Math.abs(d * Math.sin(angle)) <= widthKm * 500;
		return inside ? pd : 0;
	}

	/** Corners, going round. */
	@JsonIgnore
	@Override
	public List<LatLonGeo> getVertices() {
		List<LatLonGeo> corners = new ArrayList<>();
		double[][] signs = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };
		for (double[] s : signs) {
			double along = s[0] * lengthKm / 2, across = s[1] * widthKm / 2;
			corners.add(center.displacedBy(Math.hypot(along, across) * 1000, orientRad + Math.atan2(across, along)));
		}
		return corners;
	}

	@Override
	public double getWidthKm() {
		return widthKm;
	}

	@Override
	public double getLengthKm() {
		return lengthKm;
	}

	/** Area in square kilometres. */
	@JsonIgnore
	@Override
	public double getSearchRegionArea() {
		return lengthKm * widthKm;
	}

	@JsonIgnore
	@Override
	public List<GeographicGeometry> getGeographicGeometry() {
		List<GeographicGeometry> gs = new ArrayList<>();
		gs.add(new GeographicPolyPoints(GeographicPolyPoints.Type.Polygon, getVertices()));
		if (searchPath != null)
			gs.add(new GeographicPolyPoints(GeographicPolyPoints.Type.Polyline, searchPath));
		return gs;
	}

	/** Time on station, hours; NaN without generation parameters. */
	@Override
	public Double getDuration() {
		return searchGenerationParameters == null ? Double.NaN : searchGenerationParameters.getTimeOnStationHrs();
	}

	@Override
	public void setDuration(Double durationHours) {
		if (searchGenerationParameters != null)
			searchGenerationParameters.setTimeOnStationHrs(durationHours);
	}
}
