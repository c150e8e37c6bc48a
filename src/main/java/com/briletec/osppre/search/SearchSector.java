package com.briletec.osppre.search;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.List;

/**
 * A polygonal area to search, given by its corners in order. Area and inside tests work on a flat
 * projection about the centre, which is fine for areas a search covers.
 */
public class SearchSector {
	private final List<LatLonGeo> vertices;
	private final LatLonGeo center;

	public SearchSector(List<LatLonGeo> vertices) {
		this.vertices = vertices;
		double lat = 0, lon = 0;
		for (LatLonGeo v : vertices) {
			lat += v.getLatDeg();
			lon += v.getLonDeg();
		}
		center = new LatLonGeo(lat / vertices.size(), lon / vertices.size());
	}

	public List<LatLonGeo> getVertices() {
		return vertices;
	}

	/** Mean of the corners. */
	public LatLonGeo getCenter() {
		return center;
	}

	/** Area in square metres. */
	public double getArea() {
		double twiceArea = 0;
		for (int i = 0; i < vertices.size(); i++) {
			double[] a = project(vertices.get(i));
			double[] b = project(vertices.get((i + 1) % vertices.size()));
			twiceArea += a[0] * b[1] - b[0] * a[1];
		}
		return Math.abs(twiceArea) / 2;
	}

	public double getAreaSqMeters() {
		return getArea();
	}

	/** Even-odd rule on the projected corners. */
	public boolean isInside(LatLonGeo point) {
		double[] p = project(point);
		boolean inside = false;
		for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
			double[] a = project(vertices.get(i));
			double[] b = project(vertices.get(j));
			if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0])
				inside = !inside;
		}
		return inside;
	}

	/** East and north metres from the centre. */
	private double[] project(LatLonGeo p) {
		return new double[] { Math.toRadians(p.getLonDeg() - center.getLonDeg()) * LatLonGeo.EARTH_RADIUS_M * Math.cos(center.getLatRad()),
				Math.toRadians(p.getLatDeg() - center.getLatDeg()) * LatLonGeo.EARTH_RADIUS_M };
	}
}
