/*
 * Plans a drone search as a closed tour over likely target locations. The constructor builds the
 * probability distribution at the search time and requires its map to be a
 * ContainmentMappingInternalRep, throwing IllegalArgumentException otherwise. It then takes up to
 * 100 nodes, the start point first and then the region's cells in high, middle and low probability
 * order. It joins them in a complete distance-weighted graph and solves that with
 * TwoApproxMetricTSP. The tour's node locations become the vertices, and getPointPd gives the
 * sensor Pd to any point inside rectangles of the sweep width laid along the tour.
 */
package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.bbn.landsar.searchtheory.ContainmentMappingInternalRep;
import com.bbn.landsar.searchtheory.ContainmentMappingInternalRep.Node;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.graph.GraphPath;
import com.briletec.osppre.graph.TwoApproxMetricTSP;
import com.briletec.osppre.graph.UndirectedWeightedGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DroneTour extends SimpleSearch
{
	private static final Logger LOGGER = LoggerFactory.getLogger( DroneTour.class.getSimpleName() );
	
	//Internal representation constants
	private static final int NUM_LAT = 120;
	private static final int NUM_LON = 120;
	
	//Graph size solution constants
	private static final int MAX_GRAPH_SIZE = 100;
	
	/**
	 * Width, length and duration are only stored and returned through their setters and getters;
	 * the constructor never derives them, and duration stays NaN until setDuration is called.
	 */
	private double widthKm = 0;
	private double lengthKm = 0;
	private Double duration = Double.NaN;
	
	//Sensor parameters
	private double sweepWidth;
	/**
	 * sweepWidth holds meters, converted from the km search parameter; sensorPod is the Pd
	 * returned for any point the tour covers.
	 */
	private double sensorPod;
	
	//Working variables
	private LatLonGeo startPoint;
	private BoundingBox region;
	/**
	 * Set once by the constructor in the order graph, tour, vertices; computeTour reads graph, and
	 * getPointPd reads tour.
	 */
	private UndirectedWeightedGraph<Node> graph;
	private GraphPath<Node> tour;
	private List<LatLonGeo> vertices;

	public DroneTour() {}
	
	
	/**
	 * Build a complete graph over the given sample points, weighting each edge by the distance between its ends.
	 * @param validSamplePoints set of Node points to tour
	 * @return graph
	 */
	private UndirectedWeightedGraph<Node> buildGraphFromSamplePoints(List<Node> validSamplePoints) {
		UndirectedWeightedGraph<Node> g = new UndirectedWeightedGraph<Node>();
		
		//Add each point as a node. 
		
		for (Node vertex : validSamplePoints) {
			g.addVertex(vertex);
		}
		
		// Every ordered pair is visited, so each undirected pair comes up twice; the isConnected
		// check keeps the second visit from adding a duplicate edge.
		for (int i = 0; i < g.getVertices().size(); i++) {
			for (int j = 0; j < g.getVertices().size(); j++) {
				Node source = g.getVertices().get(i);
				Node target = g.getVertices().get(j);
				if (source != target) {
					if (!g.isConnected(source, target)) {
						g.addEdge(source, target, source.getLocation().getDistanceTo(target.getLocation()));
					}
				}
			}
		}
		return g;
	}
	
	/**
	 * Convert the tour graph to list of LatLonGeo
	 * @return list of LatLonGeo
	 */
	private List<LatLonGeo> computeVertices(GraphPath<Node> t) {
		// Locations keep the tour's order; a null or empty vertex list yields an empty list rather
		// than null.
		if (t.getVertexList() != null && !t.getVertexList().isEmpty()) {
			List<LatLonGeo> points = new ArrayList<>();
			for (Node n : t.getVertexList()) {
				points.add(n.getLocation());
			}
			return points;
		} else {
			return new ArrayList<>(); // if we don't have a valid tour, we can't compute vertices
		}
	}
	
	/**
	 * Construct and solve the drone tour
	 * @return computed tour
	 */
	public GraphPath<Node> computeTour() {
		// Reads this.graph, so it must run after the graph is built; the result is returned, not
		// stored in this.tour.
		TwoApproxMetricTSP<Node> solver = new TwoApproxMetricTSP<Node>();
		GraphPath<Node> tour = solver.getTour(this.graph);
		return tour;
	}
		
	@Override
	public double getPointPd(LatLonGeo point) {
		// Rectangles are rebuilt from the tour on every call; a point inside any of them gets
		// sensorPod, any other point gets 0.
		List<LatLonGeo> tourPoints = new ArrayList<LatLonGeo>();
		for (int j = 0; j < tour.getLength(); j++) {
			tourPoints.add(tour.getVertexList().get(j).getLocation());
		}
		
		List<RotatedRectangle> rects = RotatedRectangle.createRectangles(tourPoints, sweepWidth);
		boolean hit = RotatedRectangle.isInRects(rects, point);
		if (hit) {
			return sensorPod;
		}
		return 0d;		
	}
	
	public DroneTour(AreaData map, MultiScenarioState multiScenarioState, SearchInputs searchInputs, double sensorPod) {
		this.sweepWidth = getDroneSweepWidthMeters(searchInputs);
		this.sensorPod = sensorPod;
		this.startPoint = searchInputs.getStart().getCenter();
		
		BoundingBox bb = map.getBoundingBox();
		double bbMinLat = bb.getSouthLatDeg(); // min lat
		double bbMaxLat = bb.getNorthLatDeg(); // max lat
		double bbMinLon = bb.getWestLonDeg(); // min lon
		double bbMaxLon = bb.getEastLonDeg(); // max lon
		LOGGER.debug("Using the following bounding box for the containment mapping: {}", bb);		
		this.time = searchInputs.getTime();
		final DistOrMap mup = multiScenarioState.genDistributionAtTimeWithSearches(this.time);
		// Reuses the distribution's map when it has one, otherwise builds one from its points and
		// weights.
		ContainmentMap cm = MotionModelSearchUtils.getOrCreateMap(mup);
		if (!(cm instanceof ContainmentMappingInternalRep)) {
			throw new IllegalArgumentException("DoneTour currently only works with path-based models");
		}
		Set<Node> validSamplePoints = new HashSet<Node>();
		this.region = searchInputs.getDroneTourSearchRegion();
		
		// The start Point is always included in the graph
		validSamplePoints.add(new Node(startPoint, 0.0));
		
		ContainmentMappingInternalRep cmir=(ContainmentMappingInternalRep) cm;

		// Cells inside the search region are bucketed by probability threshold; the loops below
		// take high, then middle, then low, and stop adding at MAX_GRAPH_SIZE.
		Map<Integer, List<Node>> probabilityMap = cmir.filterByProbability(cmir.getRegion(region));
		
		List<Node> highProb = probabilityMap.get(ContainmentMappingInternalRep.HIGH_THRESHOLD);
		 // Fill in the graph with the highest probability points first
		for (Node highProbNode : highProb) {
			// Checking the size before each add keeps the set at no more than MAX_GRAPH_SIZE, and
			// a node equal to one already present leaves the size unchanged. For example, with 30
			// high and 90 middle nodes, the start plus 30 high gives 31, then 69 middle fill it to
			// 100 and no low nodes are taken.
			if (validSamplePoints.size() < MAX_GRAPH_SIZE) {
				validSamplePoints.add(highProbNode);
			}
		}
		if (validSamplePoints.size() < MAX_GRAPH_SIZE) {
			List<Node> middleProb = probabilityMap.get(ContainmentMappingInternalRep.MIDDLE_THRESHOLD);
			for (Node middleProbNode : middleProb) {
				if (validSamplePoints.size() < MAX_GRAPH_SIZE) {
					validSamplePoints.add(middleProbNode);
				}
			}
		}
		if (validSamplePoints.size() < MAX_GRAPH_SIZE) {
			List<Node> lowProb = probabilityMap.get(ContainmentMappingInternalRep.LOW_THRESHOLD);
			for (Node lowProbNode : lowProb) {
				if (validSamplePoints.size() < MAX_GRAPH_SIZE) {
					validSamplePoints.add(lowProbNode);
				}
			}
		}
		
		// The HashSet's iteration order decides the graph's vertex order, so the start node is not
		// necessarily first.
		graph = buildGraphFromSamplePoints(new ArrayList<Node>(validSamplePoints));
		
		tour = computeTour();
		vertices = computeVertices(tour);
	}
	
	private double getDroneSweepWidthMeters(SearchInputs x) {
		// Example: 0.25 km becomes 250 m.
		final double WIDTH_KM = x.searchParameters.getSweepWidthKm(); //km
		final double WIDTH_M = WIDTH_KM * 1000; //meters
		return WIDTH_M;
	}

	@Override
	public Double getDuration() {
		return duration;
	}

	@JsonIgnore
	@Override
	public List<GeographicGeometry> getGeographicGeometry() {
		return null;
	}

	@Override
	public double getLengthKm() {
		return lengthKm;
	}

	@JsonIgnore
	@Override
	public LatLonGeo getLocation() {
		return null;
	}

	@JsonIgnore
	@Override
	public double getSearchRegionArea() {
		// Converts square meters to square kilometers, so 3,000,000 m² gives 3.0.
		return region.calcApproximateAreaMetersSq() / 1000000;
	}
	
	public LatLonGeo getStartPoint() {
		return startPoint;
	}

	@Override
	public List<LatLonGeo> getVertices() {
		return vertices;
	}

	@Override
	public double getWidthKm() {
		return this.widthKm;
	}
	
	/**
	 * Sets the duration of the search. 
	 */
	@Override
	public void setDuration(Double duration) {
		this.duration = duration;
	}

	public void setLengthKm(double lengthKm) {
		this.lengthKm = lengthKm;
	}
	
	/** 
	 * Does nothing; the given points are ignored.
	 * @param searchPoints ignored
	 */
	public void setRepresentativePoints(List<LatLonGeo> searchPoints) {
		//Do nothing!
	}
	
	public void setVertices(List<LatLonGeo> vertices) {
		this.vertices = vertices;
	}

	public void setWidthKm(double widthKm) {
		this.widthKm = widthKm;
	}
}
