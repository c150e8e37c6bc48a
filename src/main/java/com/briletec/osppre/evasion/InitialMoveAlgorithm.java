/*
 * Picks a first straight move from a start point by trying a fan of candidates. suggestInitialMove
 * builds 26 distances and 36 headings, and getBestPath scores every pair with evaluateStraightPath
 * and keeps the cheapest. Each candidate line is cut into segments of at most about 100 m and
 * scored by evaluateShortPath, which sums detection-weighted time. The candidate is then charged
 * the end area's highest detection factor for the hours left after arrival.
 */
package com.briletec.osppre.evasion;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.api.path.PathProfiles;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.AreaDataManager;

import java.io.File;
import java.io.IOException;

public class InitialMoveAlgorithm
{

	public static CostTime evaluateShortPath(LatLonGeo startPt, LatLonGeo endPt, double maxMPH, AreaData terrainData)
	{

		// figure out the nature of the path
		PathBuilder path = new PathBuilder(startPt, endPt);
		int[] landcoverCodes = path.getLandcoverCode(terrainData);

		// find the max P_loss factor along this short path
		double pLossFactor = 0;
		// The segment is charged the highest detection factor among its landcover samples. The
		// factor starts at 0, and a NaN factor carries through Math.max.
		for (int n = 0; n < landcoverCodes.length; n++)
		{
			pLossFactor = Math.max(pLossFactor, LandCoverDetectionParameters.getPdFactorForLandcoverCode(landcoverCodes[n], terrainData));
		}

		// find traversal time of this path
		double traversalTimeHrs = maxMPH * getTimeOnLeg(path, terrainData);

		// get the costs and the traversal time
		return new CostTime((float) (pLossFactor * traversalTimeHrs), traversalTimeHrs);
	}

	// returns a cost that takes into account the PLoss in the END area for the remaining time in the target rect
	public static double evaluateStraightPath(LatLonGeo startPt, LatLonGeo endPt, double tHrsFuture, double maxMPH, AreaData terrainData)
	{

		// There is one segment per started 100 m: a 250 m line gives 3 segments of about 83 m, and
		// a zero-length line still gives one.
		int numIntermediateSegments = (int) (startPt.getDistanceTo(endPt) / 100) + 1;

		// charge PLoss when evaluating each segment
		double totalTimeHrs = 0;
		LatLonGeo segStartPt = startPt;
		double pathTotalCost = 0;
		for (int segDex = 0; segDex < numIntermediateSegments; segDex++)
		{

			// compute the endLoc here
			double x = (segDex + 1) / (double) numIntermediateSegments;
			// Each segment end is interpolated from the original endpoints, so the last end (x =
			// 1) lands exactly on endPt and consecutive segments share their ends.
			double endLat = startPt.getLatDeg() * (1 - x) + endPt.getLatDeg() * x;
			double endLon = startPt.getLonDeg() * (1 - x) + endPt.getLonDeg() * x;
			LatLonGeo segEndPt = new LatLonGeo(endLat, endLon);
			CostTime segEvaluate = evaluateShortPath(segStartPt, segEndPt, maxMPH, terrainData);

			totalTimeHrs += segEvaluate.getTimeHrs();
			pathTotalCost += segEvaluate.getCost();

			segStartPt = segEndPt;
		}

		// compute total cost as the sum of all edge
		double endPdFactor = getMaxPdFactorForArea(endPt, terrainData);
		// This remaining-time charge is negative when the segments take longer than tHrsFuture,
		// and it then lowers the total.
		double endPloss = endPdFactor * (tHrsFuture - totalTimeHrs);
		return pathTotalCost + endPloss;
	}

	public static PathBuilder getBestPath(LatLonGeo start, double[] distancesMeters, double[] displacementDirectionsRadians, double tHours, double maxMPH,
			AreaData terrainData)
	{

		// no best path found yet
		PathBuilder optimalPath = null;
		double minCost = Double.POSITIVE_INFINITY;

		// evaluate all the trial paths
		for (double distance : distancesMeters)
		{
			for (double angleRadians : displacementDirectionsRadians)
			{
				LatLonGeo endPt = start.displacedBy(distance, angleRadians);
				LatLonGeo endPtTmp = endPt;
				double totalPathCost = evaluateStraightPath(start, endPtTmp, tHours, maxMPH, terrainData);
				// The strict comparison keeps the first of equal costs, scanning distances in the
				// outer loop and headings in the inner one. A NaN cost never compares less, so if
				// every cost is NaN the method returns null.
				if (totalPathCost < minCost)
				{
					minCost = totalPathCost;
					optimalPath = new PathBuilder(start, endPt);
				}
			}
		}
		return optimalPath;
	}

	public static double getMaxPdFactorForArea(LatLonGeo Lc, AreaData z_PlossData)
	{

		double latC = Lc.getLatDeg();
		double lonC = Lc.getLonDeg();

		// This determines size of the grid used to determine the PLoss factor within specified area
		double expansionRadiusM = 25;
		// The degree offsets of a 25 m displacement at angles 0 and π/2 become the grid steps. The
		// 9 by 9 sample grid therefore reaches four steps, 100 m, on each side of the centre.
		double latToN = Lc.displacedBy(expansionRadiusM, 0).getLatDeg() - latC;
		double lonToN = Lc.displacedBy(expansionRadiusM, Math.PI / 2).getLonDeg() - lonC;

		// Starting at negative infinity lets the first sampled factor replace the value, so the
		// method returns the largest of the 81 factors.
		double minPenaltyFactor = Double.NEGATIVE_INFINITY;
		for (int iLat = -4; iLat <= 4; iLat++)
		{
			for (int iLon = -4; iLon <= 4; iLon++)
			{
				double latHere = latC + iLat * latToN;
				double lonHere = lonC + iLon * lonToN;
				int landcoverCode = z_PlossData.getLandcoverData().getLandcoverCodeForLatLon(latHere, lonHere);
				double pLossFactor = LandCoverDetectionParameters.getPdFactorForLandcoverCode(landcoverCode, z_PlossData);
				minPenaltyFactor = Math.max(pLossFactor, minPenaltyFactor);
			}
		}
		return minPenaltyFactor;
	}

	private static double getTimeOnLeg(PathBuilder pathFromParent, AreaData terrainData)
	{
		double dist = pathFromParent.getDistance();
		double slope = pathFromParent.getSlopeForDistance(dist / 2, terrainData);
		return dist / PathProfiles.getSlopeSoaFactor(slope);
	}

	public static void main(String[] args)
	{
		File directory = new File("C:\\Users\\user\\Desktop\\Flagstaff Area Data");
		AreaData areaData = null;
		try {
			// If reading the area data fails, the stack trace is printed and no move is computed.
			areaData = new AreaDataImpl(new AreaDataManager(new GeotoolsRasterParser()), directory, "Flagstaff", "National Land Cover Data Base");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		suggestInitialMove(new LatLonGeo(35.2, -111.7), Double.NaN, areaData);
	}

	public static PathBuilder suggestInitialMove(LatLonGeo start, double oneMinusBeta, AreaData areaData)
	{

		double resolutionMeters = 100;
		int numDistances = 26;
		double[] distancesMeters = new double[numDistances];
		for (int n = 0; n < numDistances; n++)
		{
			// Distances run from 500 m (n = 0) to 3000 m (n = 25) in 100 m steps.
			distancesMeters[n] = resolutionMeters * (5 + n);
		}

		int numDirections = 36;
		double directionSpacing = 2 * Math.PI / numDirections;
		double[] directionsRadians = new double[numDirections];
		for (int n = 0; n < numDirections; n++)
		{
			// Headings are 2π/36 radians (10 degrees) apart, from 0 up to 350 degrees.
			directionsRadians[n] = n * directionSpacing;
		}

		System.currentTimeMillis();
		double maxMPH = 5/3600d;
		// oneMinusBeta is passed to getBestPath as the time horizon tHours.
		PathBuilder bestPath = getBestPath(start, distancesMeters, directionsRadians, oneMinusBeta, maxMPH, areaData);
		System.currentTimeMillis();

		return bestPath;
	}

	private static class CostTime
	{

		/**
		 * cost holds the factor-weighted time of a segment, and timeHrs holds its scaled traversal
		 * time.
		 */
		double cost;
		double timeHrs;

		public CostTime(double costInit, double timeHrsInit)
		{
			this.cost = costInit;
			this.timeHrs = timeHrsInit;
		}

		public double getCost()
		{
			return cost;
		}

		public double getTimeHrs()
		{
			return timeHrs;
		}
	}

}
