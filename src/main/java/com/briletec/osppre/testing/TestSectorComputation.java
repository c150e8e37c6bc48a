/*
 * Times point-in-polygon tests of 5000 random points against 20 random polygons in a 10000 by
 * 10000 square and prints the inside and outside counts.
 */
package com.briletec.osppre.testing;

import java.awt.Polygon;
import java.util.Random;

public class TestSectorComputation
{

//------------------------
	public static void main(String[] args)
//------------------------
	{
		// The fixed seed means every run tests the same points and polygons.
		Random rand = new Random(119393);
		int numPoints = 5000;
		double[][] pointArray = new double[2][numPoints];
		for (int i=0; i<numPoints; i++)
		{
			pointArray[0][i] = 10000.0 * rand.nextDouble();
			pointArray[1][i] = 10000.0 * rand.nextDouble();
		}
		
		int numPolygons = 20;
		Polygon[] polygons = new Polygon[numPolygons];
		for (int i=0; i<numPolygons; i++)
		{
			Polygon poly = new Polygon();
			polygons[i] = poly;
			// Gives between 6 and 15 vertices. Random vertex order can produce self-crossing
			// shapes, for which Polygon.contains applies the even-odd rule.
			int numVertices = 6 + rand.nextInt(10);
			for (int j=0; j<numVertices; j++)
			{
				int max = (int) 10000.0;
				poly.addPoint(rand.nextInt(max), rand.nextInt(max));
			}
			System.out.println(poly.npoints);
		}
		
		// Only the containment tests fall inside the timed span, not the setup.
		long startTime = System.currentTimeMillis();
		int numInside=0;
		int numOutside=0;
		// Each point is tested against each polygon, so inside plus outside always totals 100000;
		// a point inside two polygons counts twice.
		for (int i=0; i<numPoints; i++)
		{
			for (int j=0; j<numPolygons; j++)
			{
				if (polygons[j].contains(pointArray[0][i], pointArray[1][i])) numInside++;
				else numOutside++;
			}
		}
		
		long endTime = System.currentTimeMillis();
		System.out.println("Done in "+(endTime-startTime));
		System.out.println("Inside "+numInside+"  Outside "+numOutside);
	
	}

}
