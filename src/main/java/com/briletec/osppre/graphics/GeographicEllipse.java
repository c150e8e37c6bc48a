/*
 * Approximates an ellipse on the ground with 32 vertices placed around the center. Each vertex is
 * found in the ellipse's own frame, where the major axis is the x axis. It is then turned into a
 * distance and an angle, and the angle is offset by the orientation.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.GeographicGeometry;
import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;

public class GeographicEllipse extends GeographicGeometry 
{
	LatLonGeo center;
	double orientationNavDeg;
	double semiMajorMeters;
	double semiMinorMeters;
	
	public GeographicEllipse(LatLonGeo center, double orientationNavDeg, double semiMajorMeters, double semiMinorMeters)
	{
		this.center = center;
		this.orientationNavDeg = orientationNavDeg;
		this.semiMajorMeters = semiMajorMeters;
		this.semiMinorMeters = semiMinorMeters;
	}

	public List<LatLonGeo> getApproximatingPolygon() 
	{
		List<LatLonGeo> pointsDeg = new ArrayList<LatLonGeo>();
		
		double numPoints = 32;
		double angularDelta = 2*Math.PI / numPoints;
		
		double angle; 
		double x;
		double y;
		double pointAngle;
		double pointDistance;
		
		double azimuthRad = Math.toRadians(this.orientationNavDeg);
		
		for(int i = 0; i < numPoints; i++)
		{
			angle = i*angularDelta;

			// Parametric point: at i=0 it lies semiMajor along the major axis. At i=8 (π/2) it
			// lies semiMinor at 90° from it.
			x = this.semiMajorMeters * Math.cos(angle);
			y = this.semiMinorMeters * Math.sin(angle);
			
			// The angle is measured from the major axis. Adding orientationNavDeg in radians
			// rotates the whole shape so that the major axis lies along that orientation.
			pointAngle = Math.atan2(y,x);
			pointDistance = Math.hypot(x,y);
			
			pointsDeg.add(this.center.displacedBy(pointDistance, pointAngle + azimuthRad));
		}
		return pointsDeg;
	}
	
	public LatLonGeo getCenter()
	{
		return center;
	}
	public double getOrientationNavDeg()
	{
		return orientationNavDeg;
	}
	public double getSemiMajorMeters()
	{
		return semiMajorMeters;
	}
	public double getSemiMinorMeters()
	{
		return semiMinorMeters;
	}
}
