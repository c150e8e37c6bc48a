/*
 * Serializable value holding a recommended search area's location, its area in square kilometers
 * and its representative points. equals and hashCode use the same three fields, so equal objects
 * hash alike. Areas are compared with Double.compare, which treats NaN as equal to itself and 0.0
 * as different from -0.0.
 */
package com.briletec.osppre.search;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class RecommendedSearchArea implements Serializable {
	
	private static final long serialVersionUID = 977628950321081290L;
	
	private double areaSqrKm;
	private List<LatLonGeo> representativePoints;
	private LatLonGeo location;

	public RecommendedSearchArea(){}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof RecommendedSearchArea)) return false;
		RecommendedSearchArea other = (RecommendedSearchArea) obj;
		return Double.compare(areaSqrKm, other.areaSqrKm) == 0
			&& Objects.equals(location, other.location)
			&& Objects.equals(representativePoints, other.representativePoints);
	}

	@Override
	public int hashCode() {
		return Objects.hash(location, areaSqrKm, representativePoints);
	}
	@Override
	public String toString() {
		return "RecommendedSearchArea [location=" + location + ", areaSqrKm=" + areaSqrKm + ", representativePoints="
				+ representativePoints + "]";
	}

	public RecommendedSearchArea(LatLonGeo location, double areaSqrKm, List<LatLonGeo> representativePoints) {
		super();
		// A null location leaves the field at its default of null.
		if (location != null) {
			this.location = location;
		}
		this.setAreaSqrKm(areaSqrKm);
		this.setRepresentativePoints(representativePoints);
	}

	public double getAreaSqrKm() {
		return areaSqrKm;
	}

	public LatLonGeo getLocation() {
		return location;
	}
	public List<LatLonGeo> getRepresentativePoints() {
		return representativePoints;
	}
	public void setAreaSqrKm(double areaSqrKm) {
		this.areaSqrKm = areaSqrKm;
	}

	public void setLocation(LatLonGeo location) {
		this.location = location;
	}
	public void setRepresentativePoints(List<LatLonGeo> representativePoints) {
		// The list is kept by reference, so later changes made by the caller show through here and
		// in equals and hashCode.
		this.representativePoints = representativePoints;
	}
	
}
