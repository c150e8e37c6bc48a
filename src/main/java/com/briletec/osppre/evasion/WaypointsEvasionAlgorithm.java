/*
 * Finds a set of From-to-To routes over a grid graph, each through chosen waypoints, that trade a
 * summed pd cost against calorie cost. processCase runs the steps in a fixed order.
 * constructWaypointsGraph drops waypoints and vertices inside avoidance circles, then builds a
 * complete graph over From, To and the remaining waypoints, with one base-graph shortest path per
 * edge. generateVariousCostsForEdge then gives each edge a distance and a calorie cost by
 * simulating a person walking it. generateSolutionSet lowers a calorie cap step by step and keeps
 * each new least-pd route.
 */
package com.briletec.osppre.evasion;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.path.Sample;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.isolatedPerson.AbstractIsolatedPerson;
import com.briletec.osppre.isolatedPerson.IsolatedPersonGenerator;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * The WaypointsEvasionAlgorithm uses a two-step process for constructing a MathematicalGraph before searching to find a minimum cost path.
 * It first uses the ordinary MathematicalGraph (see methods in {@link EvasionAlgorithm}) and thereafter a MathematicalGraph called
 * waypointsGraph. Each node in waypointsGraph corresponds to a node in the ordinary graph. The node closest to the "From" point
 * corresponds to one node while the node closest to the "To" point corresponds to another node in waypointsGraph. The list 
 * of waypoints corresponds to an additional set of nodes in waypointsGraph. For each pair of nodes in waypointsGraph an edge is defined,
 * and several different performance measures are computed for traversing between the edge's endpoints.
 */
public class WaypointsEvasionAlgorithm extends EvasionAlgorithm  {
	/**
	 * Grid resolution used by the bounding-box constructor and by main.
	 */
	static int numLat = 300;
	static int numLon = 300;
	private static final long serialVersionUID = 1L;
	
	/**
	 * A list of candidate waypoints on the way from "From" to "To"
	 */
	protected List<LatLonGeo> waypoints;
	
	/**
	 * A list of centers. For corresponding index i in the two lists, the waypoints inside the circular region
	 * with center centers.get(i) and radius radii.get(i) are excluded.
	 */
	protected List<LatLonGeo> centers;
	
	/**
	 * See documentation for centers
	 */
	protected List<Double> radii;
	
	AreaData areaData;
	
	/**
	 * Indices in the ordinary graph of the nodes of waypointsGraph; index 0 is "From", index 1 is "To"
	 */
	List<Integer> waypointGraphNodeIndicies;
	
	/**
	 * This is the MathematicalGraph whose nodes correspond to waypoints and the "From" and "To" points
	 */
	private MathematicalGraph waypointsGraph;
	
	/**
	 * Per-edge route length from PathBuilder.getDistance, indexed like pdCostForEdge; NaN where no
	 * connecting path exists.
	 */
	float[][] distCostForEdge;
	
	float[][] timeCostForEdge;
	
	/**
	 * Wraps a base-graph vertex sequence so it can be stored as one element of a two-dimensional
	 * array.
	 */
	private static class GraphPath {
		int[] path;
		
		GraphPath(int[] path) {
			this.path = path;
		}
	}
	
	/**
	 * Base-graph path for each ordered pair of waypoint-graph nodes; the diagonal stays null
	 * because no path is stored from a node to itself.
	 */
	GraphPath[][] connectingGraphPath;
	
	/**
	 * Edge weights for the waypoint graph: the base graph's dist value at the end of the
	 * connecting path, or positive infinity if no path was found. The diagonal is left at 0.
	 */
	float[][] pdCostForEdge;
	
	/**
	 * Sum of positive resource-level changes from simulating the edge's route; NaN on the diagonal
	 * and for unreachable pairs, so those entries never become cutoffs.
	 */
	float[][] caloriesCostForEdge;
	
	/**
	 * One candidate route with its totals; each solution found by generateSolutionSet produces
	 * one.
	 */
	public static class MultiOutput {
		public PathBuilder path;
		public double caloriesCutoff;
		public double totalPdCost;
		public double maxCalorieEdge;
		public double totalCaloriesCost;
		public double totalDistCostMeters;
		public double totalTimeCostHrs;
		
		public MultiOutput (PathBuilder path, double caloriesCutoff, double totalPdCost, double maxCalorieEdge, double totalCaloriesCost, double totalDistCostMeters, double totalTimeCostHrs) {
			this.path = path;
			this.caloriesCutoff = caloriesCutoff;
			this.totalPdCost = totalPdCost;
			this.maxCalorieEdge = maxCalorieEdge;
			this.totalCaloriesCost = totalCaloriesCost;
			this.totalDistCostMeters = totalDistCostMeters;
			this.totalTimeCostHrs = totalTimeCostHrs;
		}
		
		/**
		 * Tab-separated rounded values; distance is shown in km, e.g. 12,600 m rounds to 13.
		 */
		public String stringOne () {
			return Math.round(caloriesCutoff)
			+ "\t"
			+ Math.round(maxCalorieEdge)
			+ "\t"
			+ Math.round(totalCaloriesCost)
			+ "\t"
			+ Math.round(totalPdCost)
			+ "\t"
			+ Math.round(totalDistCostMeters/1000)
			+ " km\t"
			+ Math.round(totalTimeCostHrs)
			+ " hr"
			;
		}
		
		/**
		 * Shows the pd total as 2^(-totalPdCost/totalPdValue) percent, e.g. a ratio of 1 gives 50%
		 * and a ratio of 2 gives 25%.
		 */
		public String stringTwo (double totalPdValue) {
			return Math.round(totalTimeCostHrs)
			+ " hr"
			+ "  "
			+ Math.round(totalDistCostMeters/1000)
			+ " km"
			+ "  "
			+ (int) (maxCalorieEdge)
			+ "c"
			+ "  "
			+ Math.round(totalCaloriesCost)
			+ " c"
			+ "  "
			+ (int) Math.round(Math.exp(- (totalPdCost / totalPdValue) * Math.log(2)) * 100)
			+ "%"
			;
		}
		
	}
	
	/**
	 * The base grid is built by the superclass here; the waypoint exclusion and the waypoint graph
	 * come later, in processCase.
	 */
	public WaypointsEvasionAlgorithm(double minLatDeg, double maxLatDeg, double minLonDeg, double maxLonDeg, 
			int numFinestLatPts, int numFinestLonPts, AreaData areaData, List<LatLonGeo> waypoints, List<LatLonGeo> centers, List<Double> radii) {
		super(minLatDeg, maxLatDeg, minLonDeg, maxLonDeg, numFinestLatPts, numFinestLonPts, areaData);
		this.waypoints = waypoints;
		this.areaData = areaData;	
		this.centers = centers;
		this.radii = radii;
	}
	
	/**
	 * Replaces waypoints with those lying strictly outside every circle; centers and radii are
	 * paired by index, so radii needs at least as many entries as centers.
	 */
	private void excludeWaypoints () {
		List<LatLonGeo> waypointsNew = new ArrayList<LatLonGeo> ();
		
		for (LatLonGeo llg: waypoints) {
			boolean allowed = true;
			
			for (int index = 0; index < centers.size(); index ++) {
				if (llg.getDistanceTo(centers.get(index)) < radii.get(index))
					allowed = false;
			}
			
			if (allowed)
				waypointsNew.add(llg);
		}
		
		waypoints = waypointsNew;
	}
	
	/**
	 * Uses the area's bounding box as the grid extent at numLat by numLon resolution.
	 */
	public WaypointsEvasionAlgorithm (AreaData areaData, List<LatLonGeo> waypoints, List<LatLonGeo> centers, List<Double> radii) {
		this (
				areaData.getBoundingBox().getSouthLatDeg(), areaData.getBoundingBox().getNorthLatDeg(),
				areaData.getBoundingBox().getWestLonDeg(), areaData.getBoundingBox().getEastLonDeg(),
				numLat, numLon, areaData, waypoints, 
				centers, radii
				);
	}
	
      /**
       * Draws n points uniformly in the box; n of 0 gives an empty list, and the same Random seed
       * gives the same points.
       */
      static List<LatLonGeo> generateRandomWaypoints (double minLatDeg, double maxLatDeg, double minLonDeg, double maxLonDeg, int n, Random random) {
		List<LatLonGeo> waypoints = new ArrayList<LatLonGeo> ();
		for (int index = 0; index < n; index ++) {
			double latDeg = minLatDeg + random.nextDouble() * (maxLatDeg - minLatDeg);
			double lonDeg = minLonDeg + random.nextDouble() * (maxLonDeg - minLonDeg);
			LatLonGeo newLatLon = new LatLonGeo (latDeg, lonDeg); 
			waypoints.add(newLatLon);
		}
		return waypoints;
	}
	
	
	/**
	 * Needs constructWaypointsGraph and generateVariousCostsForEdge to have run first. Each
	 * solution is recorded with its calorie cutoff, and its path is printed with the totals.
	 */
	private List<MultiOutput> generateSolutionSet () {
		List<MultiOutput> solutionSet = new ArrayList<MultiOutput> ();
		
		// Works on a copy so that pdCostForEdge keeps the real costs, which are summed for each
		// route below.
		float[][] pdCostForEdgeMod = new float[pdCostForEdge.length][pdCostForEdge.length];
		for (int i = 0; i < pdCostForEdgeMod.length; i ++) {
			for (int j = 0; j < pdCostForEdgeMod.length; j ++) {
				pdCostForEdgeMod[i][j] = pdCostForEdge[i][j];
			}
		}
		
		// Every defined edge calorie cost becomes a cutoff; equal costs give repeated cutoffs.
		List<Float> caloriesCostCutoffs = new ArrayList<Float> ();
		for (int NAVIndex =  0; NAVIndex < caloriesCostForEdge.length; NAVIndex ++)
			for (int index = 0; index < caloriesCostForEdge[NAVIndex].length; index ++)
				if (!Float.isNaN(caloriesCostForEdge[NAVIndex][index]))
					caloriesCostCutoffs.add(caloriesCostForEdge[NAVIndex][index]);
		
		// The cutoffs are taken in descending order, so each pass only blocks more edges. The
		// first pass blocks nothing.
		Collections.sort(caloriesCostCutoffs);
		Collections.reverse(caloriesCostCutoffs);
		
		int[] shortestPathComplete = new int[0];
		
		// Blocked entries are never restored, so the cap accumulates. For example, cutoffs 900,
		// 700, 400 block edges over 900, then over 700, then over 400.
		for (Float calorieCutoff: caloriesCostCutoffs) {
			//Resets MathematicalGraph instance to correspond to new parameters for path searching
			for (int i = 0; i < waypointGraphNodeIndicies.size(); i ++)
				for (int j = 0; j < waypointGraphNodeIndicies.size(); j ++)
					if (caloriesCostForEdge[i][j] > calorieCutoff)
						pdCostForEdgeMod[i][j] = Float.POSITIVE_INFINITY;

			this.resetWaypointsGraph(pdCostForEdgeMod);
			

			try {
				// Node 0 is From and node 1 is To in the waypoint graph.
				int[] shortestPath = waypointsGraph.findShortestPath(0, 1);
				// An empty result means the cap has cut every route, and any lower cutoff can only
				// block more, so the loop stops.
				if (shortestPath.length == 0) {
					break;
				}
				
				// A repeated cutoff, or a cap that blocks no edge on the last path, can return the
				// same route; it is compared only with the most recently recorded solution.
				boolean shortestPathsEqual = WaypointsEvasionAlgorithm.pathsEqual(shortestPathComplete, shortestPath);
				
				if (shortestPathsEqual)
					continue;
				
				float totalPdCost = 0;
				float totalCaloriesCost = 0;
				float maxCaloriesCost = 0;
				float totalDistCost = 0;
				float totalTimeCost = 0;

				
				// Totals use the unmodified cost arrays, summed over each hop of the
				// waypoint-graph path.
				for (int index = 1; index < shortestPath.length; index ++) {
					totalPdCost += pdCostForEdge[shortestPath[index-1]][shortestPath[index]];
					float edgeCaloriesCost = caloriesCostForEdge[shortestPath[index-1]][shortestPath[index]];
					totalCaloriesCost += edgeCaloriesCost;
					maxCaloriesCost = Math.max(maxCaloriesCost, edgeCaloriesCost);
					totalDistCost += distCostForEdge[shortestPath[index-1]][shortestPath[index]];
					totalTimeCost += timeCostForEdge[shortestPath[index-1]][shortestPath[index]];
				};

				PathBuilder pathFromShortestPath = createPath(shortestPath);

				// The fixed seed and pinned parameters make the simulated walker the same for
				// every route, so routes can be compared.
				IsolatedPersonGenerator generator = new IsolatedPersonGenerator(IsolatedPersonType.DEFAULT, new IsolatedPersonParameters());
				AbstractIsolatedPerson person = generator.generate(new Random(191919));
				
	    		{
	    			IsolatedPersonParameters params = new IsolatedPersonParameters();
	    			// Setting min and max to the base value removes the random spread in base
	    			// speed.
	    			params.setMinBaseSoa(params.getBaseSoa());
	    			params.setMaxBaseSoa(params.getBaseSoa());
	    			// A maximal starting resource level keeps the walker from running out partway
	    			// along a long route.
	    			params.setInitialResourceLevel(Integer.MAX_VALUE);
	    			person.updateIsolatedPersonParameters(params);
	    		}
	    		  		
				// The route's duration comes from simulating the whole concatenated path, not from
				// adding up per-edge times.
				Sample soa = person.traverseRoute(pathFromShortestPath, 0, ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, TimeZone.getDefault()), areaData, MovementModelParameters.getDefaultInstance());
				float totalTimeTaken = (float) (soa.getEndTime() - soa.getStartTime());
			
			    // End minus start time divided by 1000*3600 gives hours, e.g. 7,200,000 gives 2.
			    MultiOutput mOutput = new MultiOutput (pathFromShortestPath, calorieCutoff, totalPdCost, maxCaloriesCost, totalCaloriesCost, totalDistCost, totalTimeTaken/(1000*3600));
				solutionSet.add(mOutput);
				shortestPathComplete = shortestPath;
				System.out.print(mOutput.stringOne());
				for (int p: shortestPath) {
					System.out.print("\t" + p);
				}
				System.out.println();
					
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return solutionSet;
	}
	
	
	/**
	 * Example run: fifteen random waypoints in a half-degree box, with the first two used as
	 * avoidance centers. Each of those two waypoints is at distance 0 from its own center, so both
	 * are excluded.
	 */
	public static void main (String[] args) {
		File dataDirectory = new File("C:\\Users\\analyst\\Desktop\\Flagstaff Area Data");
		AreaDataImpl areaData;
		try {
			areaData = new AreaDataImpl(new AreaDataManager(new GeotoolsRasterParser()), dataDirectory, "Flagstaff", "National Land Cover Data Base");
		} catch (IOException e) {
			e.printStackTrace();
			areaData = null;
			return;
		}
		
		LatLonGeo fromLatLon = new LatLonGeo(35.4233,-111.6589);
		LatLonGeo toLatLon = new LatLonGeo(35.0705,-111.6168);
		
		Random random = new Random(102032);
		int numberWaypoints = 15;
		System.out.println ("Number waypoints: " + numberWaypoints);
		
		List<LatLonGeo> waypoints = WaypointsEvasionAlgorithm.generateRandomWaypoints(35.0, 35.5, -112.0, -111.5, numberWaypoints, random);
		
		List<LatLonGeo> centers = new ArrayList<LatLonGeo> ();
		List<Double> radii = new ArrayList<Double> ();
		
		for (int index = 0; index < 2; index ++) {
			centers.add(waypoints.get(index));
			radii.add(1e3);
		}

		long timeMSec = System.currentTimeMillis();
		WaypointsEvasionAlgorithm m = new WaypointsEvasionAlgorithm (35.0, 35.5, -112.0, -111.5, numLat, numLon, areaData, waypoints, centers, radii);
		long timeMSec2 = System.currentTimeMillis();
		
		System.out.println("Base graph construction (mSec) " + (timeMSec2 - timeMSec));

		m.processCase(fromLatLon, toLatLon);
	}
	
	/**
	 * Arrays of different length are unequal; otherwise they are compared element by element.
	 */
	static boolean pathsEqual (int[] path1, int[] path2) {
		if (path1.length != path2.length)
			return false;
		
		for (int index = 0; index < path1.length; index ++) {
			if (path1[index] != path2[index])
				return false;
		}
		
		return true;
	}
	
	/**
	 * Must run before generateVariousCostsForEdge, which reads connectingGraphPath, and before
	 * resetWaypointsGraph, which needs waypointGraphNodeIndicies.
	 */
	void constructWaypointsGraph (LatLonGeo fromLatLon, LatLonGeo toLatLon) {
		//Exclude vertices to the graph that are in regions to be avoided
		this.excludeVertices(centers, radii);
		//Exclude the waypoints for regions to be avoided
		excludeWaypoints ();
		
		//Constructs graph for waypoints 
		//index of 0 and 1 correspond to indices of "From" and "To"
		//Add point for "From"
		this.waypointGraphNodeIndicies = new ArrayList<Integer> ();
		// From and To are added without a duplicate check, so they fill slots 0 and 1 even if they
		// snap to the same vertex.
		waypointGraphNodeIndicies.add(findClosestVertex(fromLatLon));
		//Add point for "To"
		waypointGraphNodeIndicies.add(findClosestVertex(toLatLon));
		
		//Find indices of all waypoints
		for (int index = 0; index < waypoints.size(); index ++) {
			
			LatLonGeo currWaypoint = waypoints.get(index);
			int graphNodeIndex = findClosestVertex (currWaypoint); 
			// A waypoint that snaps to a vertex already in the list is dropped, so the waypoint
			// graph can have fewer nodes than there are waypoints.
			if (!waypointGraphNodeIndicies.contains(graphNodeIndex))
				waypointGraphNodeIndicies.add(graphNodeIndex);
		}
		
		int numGraphWaypoints = waypointGraphNodeIndicies.size();
		
		pdCostForEdge = new float[numGraphWaypoints][numGraphWaypoints];
		
		connectingGraphPath = new GraphPath[numGraphWaypoints][numGraphWaypoints];

		//Finds path in the original graph between waypoints and stores the path length as cost for that edge
		for (int NAVIndex = 0; NAVIndex < numGraphWaypoints; NAVIndex ++) {
			int currIndex = waypointGraphNodeIndicies.get(NAVIndex);
			// Targets are every other waypoint-graph node, in list order. For 4 nodes and NAVIndex
			// 1, the targets are the vertices of nodes 0, 2 and 3.
			int [] neighbors = new int [waypointGraphNodeIndicies.size() - 1];
			int neighborCount = 0;
			for (int index = 0; index < waypointGraphNodeIndicies.size(); index ++) {
				if (index == NAVIndex)
					continue;
				neighbors[neighborCount] = waypointGraphNodeIndicies.get(index);
				neighborCount ++;
			}
			try {
				// shortestPaths[k] is the path to the k-th target. NAVIndexTwo walks the same
				// order, skipping NAVIndex, so each path reaches the right column.
				int[][] shortestPaths = graph.findShortestPaths(currIndex, neighbors);
				int NAVIndexTwo = 0;
				for (int index = 0; index < numGraphWaypoints; index ++) {
					if (index == NAVIndex)
						continue;
					// Entry [NAVIndex][index] holds the search started from waypoint NAVIndex.
					// createPath relies on this and reads [previous][next] for each hop, so both
					// must change together.
					connectingGraphPath[NAVIndex][index] = new GraphPath(shortestPaths[NAVIndexTwo]);
					// The last vertex of a non-empty path is the target, and its dist entry from
					// this search gives the edge cost.
					if (shortestPaths[NAVIndexTwo].length > 0) 
						pdCostForEdge[NAVIndex][index] = graph.dist[shortestPaths[NAVIndexTwo][shortestPaths[NAVIndexTwo].length - 1]];
					else
						pdCostForEdge[NAVIndex][index] = Float.POSITIVE_INFINITY;
					NAVIndexTwo ++;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Node count is fixed here; resetWaypointsGraph fills in its edges and weights.
		waypointsGraph = new MathematicalGraph (numGraphWaypoints);
		this.resetWaypointsGraph(pdCostForEdge);
	}
	
	
	/**
	 * Joins the stored connecting path of each consecutive pair of waypoint-graph nodes into one
	 * point sequence, mapping each base-graph vertex to its latitude and longitude. A single-node
	 * or empty list gives an empty path.
	 */
	public PathBuilder createPath (int [] shortestPathNodeList) {
		PathBuilder returnPathBuilder = new PathBuilder ();
		
		List<Integer> fullListNodesInPath = new ArrayList<Integer> ();
		
		for (int index = 1; index < shortestPathNodeList.length; index ++) {
			int [] path = connectingGraphPath[shortestPathNodeList[index-1]][shortestPathNodeList[index]].path;
			for (int i: path)
				fullListNodesInPath.add(i);
		}
		
		for (int index: fullListNodesInPath) {		
			LatLonGeo latLonCurrIndex = this.getLatLonForSubscript(index);
			
			returnPathBuilder.appendPoint(latLonCurrIndex);
		}
		return returnPathBuilder;
	}
	
	/**
	 * Visits every ordered pair, including the diagonal, for which getPathForGraphPath returns
	 * null. Each reachable edge costs one full route simulation, so the work grows with the square
	 * of the node count.
	 */
	void generateVariousCostsForEdge () {
		MovementSchedule schedule = ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, TimeZone.getDefault());
		int numGraphWaypointsRow = this.connectingGraphPath.length;
		int numGraphWaypointsCol = this.connectingGraphPath[0].length;
		caloriesCostForEdge = new float[numGraphWaypointsRow][numGraphWaypointsCol];
		timeCostForEdge = new float[numGraphWaypointsRow][numGraphWaypointsCol];
		distCostForEdge = new float[numGraphWaypointsRow][numGraphWaypointsCol];
		for (int i = 0; i < numGraphWaypointsRow; i ++) {
			for (int j = 0; j < numGraphWaypointsCol; j ++) {
				PathBuilder pathOne = getPathForGraphPath (connectingGraphPath[i][j]);
				// Null means the diagonal or an unreachable pair; all three costs become NaN so
				// the cutoff list skips them.
				if (pathOne == null) {
					caloriesCostForEdge[i][j] = Float.NaN;
					timeCostForEdge[i][j] = Float.NaN;
					distCostForEdge[i][j] = Float.NaN;
					continue;
				}
				
				distCostForEdge[i][j] = (float) pathOne.getDistance();
				
				//Will traverse route to get the calorie cost below
				{
					IsolatedPersonGenerator generator = new IsolatedPersonGenerator(IsolatedPersonType.DEFAULT, new IsolatedPersonParameters());
					AbstractIsolatedPerson person = generator.generate(new Random(191919));
					
		    		{
		    			IsolatedPersonParameters params = new IsolatedPersonParameters();
		    			params.setMinBaseSoa(params.getBaseSoa());
		    			params.setMaxBaseSoa(params.getBaseSoa());
		    			params.setInitialResourceLevel(Integer.MAX_VALUE);
		    			person.updateIsolatedPersonParameters(params);
		    		}
		    		  		
					Sample soa = person.traverseRoute(pathOne, 0, schedule, areaData, MovementModelParameters.getDefaultInstance());
			    	
			    	float totalCaloriesCost = 0;
			    	// Only increases are summed; decreases in the resource level are ignored.
			    	for (double edgeCaloriesChange: soa.getResourceLevelChange())
			    		totalCaloriesCost += Math.max(0, edgeCaloriesChange);
			    	
			    	caloriesCostForEdge[i][j] = totalCaloriesCost;
				}
			}
		}
		
	}
	
	
	/**
	 * Returns null for a missing or empty path, and callers use that to tell that an edge has no
	 * route.
	 */
	PathBuilder getPathForGraphPath (GraphPath graphPath) {
		if (graphPath == null) {
			return null;
		}
		
		//No path found
		if (graphPath.path.length == 0) {
			return null;
		}
		
		PathBuilder returnPathBuilder = new PathBuilder();
		
		for (int index: graphPath.path) {
			LatLonGeo currPointLatLon = getLatLonForSubscript (index);
			returnPathBuilder.appendPoint(currPointLatLon);
		}
		
		return (returnPathBuilder);
	}
	
	/**
	 * Runs graph building, edge costing and the cutoff sweep in the only order the shared fields
	 * allow, printing each step's time in milliseconds.
	 */
	public List<MultiOutput> processCase (LatLonGeo fromLatLon, LatLonGeo toLatLon) {

		long timeMSec = System.currentTimeMillis();
		this.constructWaypointsGraph(fromLatLon, toLatLon);
		long timeMSec2 = System.currentTimeMillis();
		System.out.println("Waypoints graph construction (mSec) " + (timeMSec2 - timeMSec));
		this.generateVariousCostsForEdge();
		long timeMSec3 = System.currentTimeMillis();
		System.out.println("Various edge cost calculations (mSec) " + (timeMSec3 - timeMSec2));
		List<MultiOutput> storeMultioutputList = generateSolutionSet ();
		long timeMSec4 = System.currentTimeMillis();
		System.out.println("Solutions generation (mSec) " + (timeMSec4 - timeMSec3));
		return storeMultioutputList;
	}
	
	
	
	/**
	 * Rebuilds the waypoint graph as a complete directed graph with the given weights. Entries set
	 * to infinity are still written as edges.
	 */
	void resetWaypointsGraph (float[][] pdCostForEdgeNew) {
		int numWaypoints = waypointGraphNodeIndicies.size();
		
		// Each vertex has one slot for every other vertex, and slot positions skip the vertex
		// itself. For 4 nodes, vertex 2 uses slots 0, 1 and 2 for edges to 0, 1 and 3.
		waypointsGraph.numEdgesPerVertex = numWaypoints - 1;
		int totalEdgeSpace = waypointsGraph.numEdgesPerVertex  * numWaypoints;
		waypointsGraph.edges = new int[totalEdgeSpace];
		waypointsGraph.weights = new float[totalEdgeSpace];
		
		for (int NAVIndexOne = 0; NAVIndexOne < numWaypoints; NAVIndexOne ++) {
			int NAVIndexFar = 0;
			for (int NAVIndexTwo = 0; NAVIndexTwo < numWaypoints; NAVIndexTwo ++) {
				if (NAVIndexOne == NAVIndexTwo)
					continue;
				waypointsGraph.setEdge(NAVIndexOne, NAVIndexTwo, NAVIndexFar);
				float edgeCost = pdCostForEdgeNew[NAVIndexOne][NAVIndexTwo];
				waypointsGraph.setWeight(NAVIndexOne, edgeCost, NAVIndexFar);
				NAVIndexFar ++;
			}
		}
	}
}
