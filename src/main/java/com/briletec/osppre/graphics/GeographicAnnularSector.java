/*
 * Approximates a ring sector, the band between two ranges across a bearing window around a
 * reference position, as lat/lon vertices. getApproximatingPolygon walks the inner arc one way and
 * then the outer arc back, so the points trace the outline in order.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.GeographicGeometry;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;

public class GeographicAnnularSector extends GeographicGeometry
{
	LatLonGeo referencePos;
	
	double bearingNavDeg;
	double rangeMeters;
	/**
	 * Both deltas are half-widths: the sector spans bearingNavDeg ± bearingDeltaDeg and
	 * rangeMeters ± rangeDeltaMeters.
	 */
	double bearingDeltaDeg;
	double rangeDeltaMeters;

	public GeographicAnnularSector( LatLonGeo referencePos, double bearingNavDeg,
			double rangeMeters, double bearingDeltaDeg, double rangeDeltaMeters )
	{
		this.referencePos = referencePos;
		this.bearingNavDeg = bearingNavDeg;
		this.rangeMeters = rangeMeters;
		this.bearingDeltaDeg = bearingDeltaDeg;
		this.rangeDeltaMeters = rangeDeltaMeters;
	}
	
	public List<LatLonGeo> getApproximatingPolygon()
	{
		List<LatLonGeo> pointsDeg = new ArrayList<LatLonGeo>();
		
		double _bearingDeltaDeg = this.getBearingDeltaDeg();
		double bearingMathDeg = this.getBearingMathDeg();
		double radialCenterMeters = this.getRangeMeters();
		double radialDeltaMeters = this.getRangeDeltaMeters();
		LatLonGeo center = this.getReferencePos();
		
		// Sample the arcs at roughly one degree steps
		double AngularDeltaDegrees = 1.0;
		double totalAngleDeg = 2 * _bearingDeltaDeg;
		// For a half-width of 10°: total 20°, 21 intervals of 20/21 ≈ 0.95°, and 22 points per
		// arc. A zero half-width still gives two coincident points per arc.
		int numAngleSamples = (int) (totalAngleDeg / AngularDeltaDegrees) + 1;
		double actualAngularDeltaDeg = totalAngleDeg / numAngleSamples;
		
		double azimuthRad;
		double radialM;
		
		radialM = radialCenterMeters - radialDeltaMeters;
		double startAngle = bearingMathDeg - _bearingDeltaDeg;
		for(int i = 0; i < numAngleSamples + 1; i++)
		{
			// Undoes getBearingMathDeg. For bearingNavDeg 30 and delta 10, the math start is 50,
			// so the first azimuth is 90−50 = 40°, the nav start.
			azimuthRad = Math.PI / 2.0 - Math.toRadians(i*actualAngularDeltaDeg + startAngle);
			pointsDeg.add(center.displacedBy(radialM, azimuthRad));
		}
		
		radialM = radialCenterMeters + radialDeltaMeters;		
		// Runs backwards so the outer arc joins the inner arc's last point.
		for(int i = numAngleSamples; i >= 0; i--)
		{
			azimuthRad = Math.PI / 2.0 - Math.toRadians(i*actualAngularDeltaDeg + startAngle );
			pointsDeg.add(center.displacedBy(radialM, azimuthRad));
		}

		return pointsDeg;
	}

	public double getBearingDeltaDeg()
	{
		return bearingDeltaDeg;
	}
	public double getBearingMathDeg()
	{
		return 90.0 - bearingNavDeg;
	}
	public double getRangeDeltaMeters()
	{
		return rangeDeltaMeters;
	}
	public double getRangeMeters()
	{
		return rangeMeters;
	}
	public LatLonGeo getReferencePos()
	{
		return referencePos;
	}
}
