package com.briletec.osppre.search;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.List;

public abstract class SimpleSearch extends AbstractSearch {
	/** Probability of detection when searching on path */
	double sensorPd;

	@Override
	public List<LatLonGeo> getRepresentativePoints() {
		return getVertices();
	}

	/** Corner points of the search region. */
	public abstract List<LatLonGeo> getVertices();

	/** Total width of search from one side to the other */
	public abstract double getWidthKm();

	/** Total length of search from one end to the other */
	public abstract double getLengthKm();
	
	public double getSensorPd() {
		return sensorPd;
	}
}
