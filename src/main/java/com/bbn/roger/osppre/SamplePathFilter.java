/*
 * Narrows lists of sample paths, either by where they end or by the straight-line gap between
 * their first and last points. It also prints summary statistics of path lengths. The filters
 * build new lists in input order and leave the input lists unchanged.
 */
package com.bbn.roger.osppre;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.path.Path;
import com.briletec.osppre.api.path.PathBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SamplePathFilter {
	
	public static List<Path> filterPaths(List<Path> paths, long allowedStartTime, BoundingBox bb){
		ArrayList<Path> result = new ArrayList<Path>();
		for (Path p: paths){
		}
		return result;
	}
	
	/**
	 * Keeps a builder only when bb contains its last point, whatever its earlier points do.
	 */
	public static List<PathBuilder> filterPathBuilders(List<PathBuilder> paths, BoundingBox bb){
		List<PathBuilder> result = new ArrayList<PathBuilder>();
		for (PathBuilder p: paths){
			boolean boxContainsLastPoint = bb.contains(p.getLastPoint());
			if (boxContainsLastPoint){
				result.add(p);
			}

		}
		return result;
	}
	
	/**
	 * Measures the direct distance from the first point to the last, not the length along the
	 * path. A path whose distance equals filterDist exactly is dropped, and an empty point array
	 * throws.
	 */
	public static List<PathBuilder> filterPathsByNetDistance(List<PathBuilder> paths, double filterDist){
		List<PathBuilder> result = new ArrayList<PathBuilder>();
		for (PathBuilder p: paths){
			double distance = p.getPoints()[0].getDistanceTo(p.getLastPoint());
			if (distance < filterDist){
				result.add(p);
			}
		}
		return result;
	}
	
	/**
	 * Quartiles are read by index into the sorted lengths: with 10 paths, 1stQ is element 2,
	 * median 5, 3rdQ 7 and max 9. An empty list prints a mean of NaN and then throws at min.
	 */
	public static void printPathAnlaysis(List<Path> paths){
		int pathCount = paths.size();
		List<Double> pathDistances =new ArrayList<Double>();
		double totalDistance = 0.0;
		for (int i=0; i < pathCount; i++){
			PathBuilder pb = new PathBuilder(paths.get(i).getPoints());
			double pathDistance = pb.getDistance();
			pathDistances.add(pathDistance);
			totalDistance += pathDistance;
		}

		System.out.println("Count: "+pathCount);
		System.out.println("Mean: "+(totalDistance/pathCount));
		
		Collections.sort(pathDistances);
		System.out.println("min: "+pathDistances.get(0));
		System.out.println("1stQ: "+pathDistances.get(pathCount/4));
		System.out.println("median: "+pathDistances.get(pathCount/2));
		System.out.println("3rdQ: "+pathDistances.get(pathCount*3/4));
		System.out.println("max: "+pathDistances.get(pathCount-1));
		System.out.println();
	}
	
	/**
	 * Tests each path's end point against bb, as filterPathBuilders does for builders.
	 */
	public static List<Path> filterPaths(List<Path> paths, BoundingBox bb){
		List<Path> result = new ArrayList<Path>();
		for (Path p: paths){
			boolean boxContainsEndPoint = bb.contains(p.getEndPoint());
			if (boxContainsEndPoint){
				result.add(p);
			}
		}
		return result;
	}
}
