package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.GeographicGeometry;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;

/**
 * Several searches taken together, e.g. one per platform. A person is detected by the set unless
 * every member misses.
 */
public class SearchSet<T extends AbstractSearch> extends AbstractSearch {
	private static final long serialVersionUID = 1L;

	private List<T> searches = new ArrayList<>();

	public SearchSet() {
	}

	/** The set takes its time from its first search. */
	public SearchSet(T first) {
		addSearch(first);
		setTime(first.getTime());
	}

	public SearchSet(List<T> searches) {
		for (T search : searches)
			addSearch(search);
		if (!searches.isEmpty())
			setTime(searches.get(0).getTime());
	}

	public void addSearch(T search) {
		searches.add(search);
	}

	public List<T> getSearches() {
		return searches;
	}

	/** Mean of the members' locations. */
	@Override
	public LatLonGeo getLocation() {
		double lat = 0, lon = 0;
		for (T search : searches) {
			lat += search.getLocation().getLatDeg();
			lon += search.getLocation().getLonDeg();
		}
		return new LatLonGeo(lat / searches.size(), lon / searches.size());
	}

	@Override
	public double getPointPd(LatLonGeo point) {
		double missed = 1;
		for (T search : searches)
			missed *= 1 - search.getPointPd(point);
		return 1 - missed;
	}

	@Override
	public List<LatLonGeo> getRepresentativePoints() {
		List<LatLonGeo> points = new ArrayList<>();
		for (T search : searches)
			points.addAll(search.getRepresentativePoints());
		return points;
	}

	@Override
	public double getSearchRegionArea() {
		double area = 0;
		for (T search : searches)
			area += search.getSearchRegionArea();
		return area;
	}

	@Override
	public List<GeographicGeometry> getGeographicGeometry() {
		List<GeographicGeometry> geometry = new ArrayList<>();
		for (T search : searches)
			geometry.addAll(search.getGeographicGeometry());
		return geometry;
	}

	/** The members search at the same time, so the set lasts as long as its longest member. */
	@Override
	public Double getDuration() {
		double duration = Double.NaN;
		for (T search : searches) {
			Double d = search.getDuration();
			if (d != null && !(d <= duration))
				duration = d;
		}
		return Double.isNaN(duration) ? null : duration;
	}

	@Override
	public void setDuration(Double durationHours) {
		for (T search : searches)
			search.setDuration(durationHours);
	}
}
