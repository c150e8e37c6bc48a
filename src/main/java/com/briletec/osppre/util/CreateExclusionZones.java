/*
 * Turns polygon coordinate text into one "lat,lon,radius" circle per polygon and prints it to
 * standard output, for files read from fixed local paths. processPlayas and processFlorence
 * collect coordinate strings and hand each one to getCenterAndRadius2, which fits a minimal
 * enclosing circle. processFlorence also prints a numbered point for each <gx:drawOrder> entry it
 * meets. Every coordinate string is a space-separated list of "lon,lat" pairs, parsed longitude
 * first. Circles are separated by a newline printed before each one but the first, so no trailing
 * newline is written, and main runs only processPlayas.
 */
package com.briletec.osppre.util;

import com.bbn.landsar.utils.GroundUtilities;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.glimpse.util.vector.Vector2d;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreateExclusionZones {

	/**
	 * Averages the parsed latitudes and longitudes to get a center, then takes the largest
	 * distance from that center to any point as the radius. The loop stops one short of the last
	 * token, so that token is never parsed and the averages divide by the same reduced count.
	 * Example: "10,20 30,40 10,20" uses only the first two pairs, giving a center of lat 30, lon
	 * 20. With one token or an empty string the divisor is zero and the center comes out NaN.
	 */
	private static String getCenterAndRadius(String coordinates) {
		
		String [] coordinatesArr = coordinates.split(" ");
				
		// Uses the max distance to the center point as the radius
		List<LatLonGeo> points = new ArrayList<LatLonGeo>();
		double maxDistance = 0.0;
		double centerLat = 0.0;
		double centerLon = 0.0;
		for(int i=0; i<coordinatesArr.length - 1; i++) {
			String [] latLonStrs = coordinatesArr[i].split(",");
			double lat = Double.parseDouble(latLonStrs[1]);
			double lon = Double.parseDouble(latLonStrs[0]);
			centerLat += lat;
			centerLon += lon;
			LatLonGeo point = new LatLonGeo(lat,lon);
			points.add(point);
		}
		centerLat = centerLat/ (coordinatesArr.length - 1);
		centerLon = centerLon/ (coordinatesArr.length - 1);
		LatLonGeo centerPoint = new LatLonGeo(centerLat,centerLon);
		
		for(LatLonGeo latLon: points) {
			maxDistance = Math.max(maxDistance, latLon.getDistanceTo(centerPoint));
		}
		
		return centerLat + "," + centerLon + "," + maxDistance;
		
	}
	
	/**
	 * Fits the smallest enclosing circle instead of a mean-based one. Each point is placed on a
	 * flat plane around the first point, the circle is solved there by
	 * GroundUtilities.getMinimalCircle, and its center is mapped back to latitude and longitude.
	 * As in getCenterAndRadius, the last token is skipped.
	 */
	private static String getCenterAndRadius2(String coordinates) {
		String [] coordinatesArr = coordinates.split(" ");
		
		List<LatLonGeo> points = new ArrayList<LatLonGeo>();
		List<Vector2d> mins = new ArrayList<Vector2d>();
		boolean isFirst = true;
		LatLonGeo firstPt = null;
		for(int i=0; i<coordinatesArr.length - 1; i++) {
			String [] latLonStrs = coordinatesArr[i].split(",");
			double lat = Double.parseDouble(latLonStrs[1]);
			double lon = Double.parseDouble(latLonStrs[0]);
			points.add(new LatLonGeo(lat,lon));
			if(isFirst) {
				firstPt = new LatLonGeo(lat,lon);
				isFirst = false;
			}
			
			// x = distance times sin(azimuth) and y = distance times cos(azimuth) put the
			// azimuth's zero direction on the y axis, with Math.sin and Math.cos taking the
			// azimuth as radians. The first point lands at (0,0).
			double distance = firstPt.getDistanceTo(points.get(i));
			double azimuth = firstPt.getAzimuthTo(points.get(i));
			double xCoord = distance*Math.sin(azimuth);
			double yCoord = distance*Math.cos(azimuth);
			mins.add(new Vector2d(xCoord,yCoord));
		}
		
		
		
			
		// The result is read as [centerX, centerY, radius] in the same plane units as the
		// distances, so the radius is returned without conversion.
		double[] minimalCircle = GroundUtilities.getMinimalCircle(mins);
		double radius = minimalCircle[2];
		double x = minimalCircle[0];
		double y = minimalCircle[1];
		// Inverts the projection: hypot gives the distance from the first point, and atan2(x, y)
		// with x first gives the azimuth measured from the y axis. For x=3, y=4 the center lies 5
		// units from the first point at atan2(3,4) radians.
		double distanceOfSubPoint = Math.hypot(x,y);
		double azOfSubPoint = Math.atan2(x, y);	
		LatLonGeo centerOfMinCircle = firstPt.displacedBy(distanceOfSubPoint, azOfSubPoint);
	
		return centerOfMinCircle.getLatDeg() + "," + centerOfMinCircle.getLonDeg() + "," + radius;
	
	}

	/**
	 * Uses the same mean-center, max-distance rule as getCenterAndRadius, but on parallel arrays
	 * that must have equal length, and the result is printed rather than returned. Empty arrays
	 * make the center NaN.
	 */
	private static void printCenterAndRadius(double[] latArr, double[] lonArr) {
	
		// uses the max distance to the center point as the radius
		double maxDistance = 0.0;
		double centerLat = 0.0;
		double centerLon = 0.0;
		for(double lat: latArr) {
			centerLat += lat;
		}
		centerLat = centerLat/latArr.length;
		for(double lon: lonArr) {
			centerLon += lon;
		}
		centerLon = centerLon/lonArr.length;
		
		LatLonGeo centerPoint = new LatLonGeo(centerLat,centerLon);
		for(int i=0; i<latArr.length; i++) {
			LatLonGeo latLon = new LatLonGeo (latArr[i],lonArr[i]);
			maxDistance = Math.max(maxDistance, centerPoint.getDistanceTo(latLon));
		}
		System.out.println(centerLat + "," + centerLon + "," + maxDistance);
		
	}
	
	/**
	 * Takes the ninth tab-separated field of each line as the coordinate list and prints one
	 * circle per line, dropping the last coordinate token as the other parsers do. A line with
	 * fewer than nine fields throws ArrayIndexOutOfBoundsException. Only a missing file is caught;
	 * other read errors propagate.
	 */
	private static void processExclusionZones() throws IOException{
		File modelDir = new File("C:\\Users\\exampleuser\\Desktop\\Playas Data 150421\\ExclusionZonePolygons.txt");
		String line;
		try {
			FileReader fr = new FileReader(modelDir);
			BufferedReader reader = new BufferedReader(fr);	 
			line = reader.readLine();
			while(line!=null) {
				//split by tabs
				String [] items = line.split("\\t");

				//the 9th item should be the coordinates
				String [] coordinates = items[8].split(" ");
				
				double [] latArr = new double [coordinates.length - 1];
				double [] lonArr = new double [coordinates.length - 1];
				for(int i=0; i<coordinates.length - 1; i++) {
					String [] latLonStrs = coordinates[i].split(",");
					latArr[i] = Double.parseDouble(latLonStrs[1]);
					lonArr[i] = Double.parseDouble(latLonStrs[0]);
				}
				
				printCenterAndRadius(latArr, lonArr);

				line = reader.readLine();
			}
			reader.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void processFlorence() throws FileNotFoundException, IOException {
		
		File modelDir = new File("C:\\Users\\exampleuser\\Desktop\\Florence Data 150421");
		
		File centersFile = new File(modelDir, "Florence Military Reservation.kml");
		
		//first gather up the coordinates in the centers file
		BufferedReader reader = new BufferedReader(new FileReader(centersFile));
		String line = reader.readLine();
		List<String> mapLines = new ArrayList<String>();
		int counter = 0;
		while(line!=null) {
			// A line ending in <coordinates> is taken to be followed by a line holding only the
			// polygon's coordinates. That line is read at once and kept, and it is never itself
			// tested against either tag.
			if (line.endsWith("<coordinates>")) {
				String nextLine = reader.readLine();
				mapLines.add(nextLine);
			}
			//the line after <gx:drawOrder> holds the coordinates of the point
			if(line.trim().startsWith("<gx:drawOrder>")) {
				String nextLine = reader.readLine();
				// Strips the tag and splits on commas, so items[1] is the latitude and items[0]
				// the longitude, printed as index,lat,lon.
				String [] items = nextLine.trim().replace("<coordinates>", "").split(",");
				System.out.println(counter + "," + items[1] + "," + items[0]);
				counter++;
			}
			line = reader.readLine();
		}
		
		reader.close();
		boolean isFirst = true;
		for(String coordinates: mapLines) {
			if (isFirst) {
				isFirst = false;
			} else {
				System.out.println();
			}
			System.out.print(getCenterAndRadius2(coordinates));
		}
		
		
		
	}
	
	/**
	 * Treats every line of the file, blank ones included, as one coordinate string.
	 */
	public static void processPlayas() throws IOException {
	
		File modelDir = new File("C:\\Users\\exampleuser\\Desktop\\Playas Data 150421");
		
		File centersFile = new File(modelDir, "ExclusionZonePolygons.txt");
		
		//first gather up the coordinates in the centers file
		BufferedReader reader = new BufferedReader(new FileReader(centersFile));
		String line = reader.readLine();
		List<String> mapLines = new ArrayList<String>(); 
		while(line!=null) {
			mapLines.add(line);
			line = reader.readLine();
		}
		reader.close();
		boolean isFirst = true;
		for(String coordinates: mapLines) {
			if (isFirst) {
				isFirst = false;
			} else {
				System.out.println();
			}
			System.out.print(getCenterAndRadius2(coordinates));
		}
		
	}
	
	/**
	 * Removes the coordinates tags and prints each line's first two comma fields swapped to
	 * lat,lon, with a running index. Lines without a comma are skipped and don't advance the
	 * index.
	 */
	private static void processWaypoints() throws FileNotFoundException, IOException{
		File modelDir = new File("C:\\Users\\exampleuser\\Desktop\\Playas Data 150421\\WaterSources.txt");
		String line;
		FileReader fr = new FileReader(modelDir);
		BufferedReader reader = new BufferedReader(fr);	 
		line = reader.readLine();
		int counter = 0;
		while(line!=null) {
			String alteredLine = line.replace("<coordinates>","");
			alteredLine = alteredLine.replace("</coordinates>","");
			String [] items = alteredLine.split(",");
			if (items.length > 1) {
				String coordinates = items[1].trim() + "," + items[0].trim();
				System.out.println(counter + "," + coordinates);
				counter++;
			}
			line = reader.readLine();
		}
		reader.close();
	}

	public static void main(String[] args) throws IOException {
		processPlayas();
	}

}
