/*
 * Generates hiker paths that follow roads and trails. Cells flagged in the area's road/trail
 * raster become vertices of a weighted grid graph. Each path runs from the start point to the
 * nearest trail vertex, then along a Dijkstra shortest path over trails to the trail vertex
 * nearest a random spot in a rendezvous site, then off-trail to that spot. Off-trail legs longer
 * than cutoffForComplexPathMeters are routed through a temporary RectangularGraph weighted by
 * slope and land cover; shorter ones are straight lines. The trail graph is built in the
 * constructor, and setRendezvousSites must supply at least one site before generatePath runs.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.RendezvousSite;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.api.path.PathProfiles;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.roads_and_trails.RoadsAndTrailsAdditionalData;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import org.jgrapht.GraphPath;
import org.jgrapht.alg.connectivity.ConnectivityInspector;
import org.jgrapht.alg.shortestpath.BellmanFordShortestPath;
import org.jgrapht.alg.shortestpath.DijkstraShortestPath;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.SimpleWeightedGraph;

public class TrailBasedModelCore extends CoreGroundMovementModel implements RendezvousSiteModel {
	private static final long serialVersionUID = 8859458375623308826L;

	/**
	 * Local grid of numX by numY points whose x axis points from startPos toward endPos and whose
	 * y axis is perpendicular to it, so both ends sit on grid vertices in the middle row.
	 */
	static class RectangularGraph {
		LatLonGeo startPos;
		LatLonGeo endPos;

		int numX;
		int numY;
		AreaData areaData;

		int startX;
		int startY;
		int endX;
		int endY;

		private Coord startVertex;
		private Coord endVertex;

		private double latXOffset;

		private double lonXOffset;

		private double latYOffset;

		private double lonYOffset;

		SimpleWeightedGraph<Coord, HikerEdge> graph;

		Coord[][] vertices;

		RectangularGraph(LatLonGeo startPos, LatLonGeo endPos, int numX, int numY, AreaData ad) {
			this.startPos = startPos;
			this.endPos = endPos;
			this.numX = numX;
			this.numY = numY;

			this.areaData = ad;

			// With numX = numY = 20 the ends sit at (4,10) and (16,10), leaving a margin of grid
			// behind the start, past the end and to each side.
			startX = numX / 5;
			startY = numY / 2;
			endX = 4 * numX / 5;
			endY = numY / 2;

			// These compare equal to the grid vertices at the same indices because Coord equality
			// ignores location, so they serve as search endpoints while keeping the exact start
			// and end positions.
			this.startVertex = new Coord(startX, startY, startPos);
			this.endVertex = new Coord(endX, endY, endPos);

			double length = startPos.getDistanceTo(endPos);
			// One x step is the start-to-end distance split over the index gap, 12 steps on a
			// 20-wide grid; y uses the same step, so cells are square.
			double distPerX = length / (endX - startX);

			double dirToEndRadians = startPos.getAzimuthTo(endPos);
			LatLonGeo xPos = startPos.displacedBy(distPerX, dirToEndRadians);
			// Offsets are degree differences taken at the start point and applied linearly in
			// getPosition, a flat approximation of the ground around the two ends.
			this.latXOffset = xPos.getLatDeg() - startPos.getLatDeg();
			this.lonXOffset = xPos.getLonDeg() - startPos.getLonDeg();

			LatLonGeo yPos = startPos.displacedBy(distPerX, dirToEndRadians + Math.PI / 2);
			this.latYOffset = yPos.getLatDeg() - startPos.getLatDeg();
			this.lonYOffset = yPos.getLonDeg() - startPos.getLonDeg();

			graph = new SimpleWeightedGraph<>(HikerEdge.class);
			vertices = new Coord[numX][numY];

			for (int i = 0; i < numX; i++) {
				for (int j = 0; j < numY; j++) {
					LatLonGeo pos = getPosition(i, j);

					vertices[i][j] = new Coord(i, j, pos);
					graph.addVertex(vertices[i][j]);
				}
			}

			// Add edges
			for (int i = 0; i < numX - 1; i++) {
				// Each cell adds edges from its lower corner to the next-x, next-y and diagonal
				// neighbours, oriented from lower to higher index.
				for (int j = 0; j < numY - 1; j++) {
					Coord v00 = vertices[i][j];
					Coord v11 = vertices[i + 1][j + 1];
					Coord v01 = vertices[i][j + 1];
					Coord v10 = vertices[i + 1][j];

					graph.addEdge(v00, v10, new HikerEdge(v00, v10));
					graph.addEdge(v00, v01, new HikerEdge(v00, v01));
					graph.addEdge(v00, v11, new HikerEdge(v00, v11));
				}
			}

			for (HikerEdge edge : graph.edgeSet()) {
				double slopeFactor = PathProfiles.getSlopeSoaFactor(edge.slope);
				// The land-cover speed factor is sampled only at the edge's finish, the
				// higher-index end, whichever way the edge is travelled.
				double soa = areaData.getLandcoverData().getSoaFactor(edge.finish.location.getLatDeg(), edge.finish.location.getLonDeg());

				double weight = edge.length / (slopeFactor * soa);
				graph.setEdgeWeight(edge, weight);
			}
		}

		/**
		 * Indices are shifted so (startX, startY) maps onto startPos; e.g. (5,10) is one x step
		 * beyond startPos toward endPos, with elevation looked up there.
		 */
		private LatLonGeo getPosition(int i, int j) {
			i -= startX;
			j -= startY;

			double deltaLat = latXOffset * i + latYOffset * j;
			double deltaLon = lonXOffset * i + lonYOffset * j;

			double pt_lat = startPos.getLatDeg() + deltaLat;
			double pt_lon = startPos.getLonDeg() + deltaLon;

			double altitude = areaData.getElevationData().getElevationMetersForLatLon(pt_lat, pt_lon);
			LatLonGeo pos = new LatLonGeo(pt_lat, pt_lon, altitude);
			return pos;
		}

		/**
		 * Runs Bellman-Ford over the edge weights and returns startPos followed by each vertex
		 * location on the route.
		 */
		public PathBuilder getBestPath() {
			PathBuilder pb = new PathBuilder();
			pb.appendPoint(startPos);

			GraphPath gp = BellmanFordShortestPath.findPathBetween(graph, startVertex, endVertex);

			List<HikerEdge> edges = gp.getEdgeList();

			Coord current = startVertex;
			for (HikerEdge edge : edges) {
				// Edges keep their construction orientation, so the next vertex is whichever end
				// is not the current one.
				current = edge.start.equals(current) ? edge.finish : edge.start;
				pb.appendPoint(current.location);
			}
			return pb;
		}
	}

	/**
	 * Grid cell index plus position; equality and hash use only i and j, so a freshly built Coord
	 * with a recomputed location finds the same vertex in a graph, which the graph builders and
	 * removeVerticesAround rely on.
	 */
	protected static class Coord {
		int i;
		int j;
		LatLonGeo location;

		public Coord(int i, int j, LatLonGeo coordinate) {
			this.i = i;
			this.j = j;
			this.location = coordinate;
		}

		public Coord(int i, int j, double lat, double lon) {
			this(i, j, new LatLonGeo(lat, lon));
		}

		public double distanceTo(double lat, double lon) {
			return distanceTo(new LatLonGeo(lat, lon));
		}

		public double distanceTo(LatLonGeo location) {
			return location.getDistanceTo(this.location);
		}

		@Override
		public boolean equals(Object arg0) {
			if (!(arg0 instanceof Coord)) {
				return false;
			} else {
				Coord c2 = (Coord) arg0;

				if (c2.i != i) return false;
				if (c2.j != j) return false;
				return true;
			}
		}

		@Override
		public int hashCode() {
			// Distinct for j below 100000; e.g. (3,7) hashes to 300007.
			return 100000 * i + j;
		}

		@Override
		public String toString() {
			return "(" + i + "," + j + ")  " + location;
		}
	}

	/**
	 * Graph edge that keeps the order its endpoints were given, its ground distance and its slope
	 * as altitude change per unit length from start to finish; e.g. a 10 m rise over 100 m gives
	 * 0.1.
	 */
	protected static class HikerEdge extends DefaultWeightedEdge {
		private Coord start;
		private Coord finish;
		double length;
		double slope;

		public HikerEdge(Coord start, Coord finish) {
			this.start = start;
			this.finish = finish;
			length = this.start.location.getDistanceTo(finish.location);
			slope = this.finish.location.getAltitude() - this.start.location.getAltitude();
			slope /= length;
		}

		public Coord getFinish() {
			return finish;
		}

		public Coord getStart() {
			return start;
		}

		@Override
		public String toString() {
			return start + "\t" + finish + "\t" + length + "\t" + slope;
		}
	}

	/**
	 * The copy shares the same Coord and HikerEdge objects, but vertices removed from it stay in
	 * the original graph.
	 */
	private static SimpleWeightedGraph<Coord, HikerEdge> copyGraph(SimpleWeightedGraph<Coord, HikerEdge> gr) {
		SimpleWeightedGraph<Coord, HikerEdge> newGraph = new SimpleWeightedGraph<>(HikerEdge.class);
		for (Coord coord : gr.vertexSet()) {
			newGraph.addVertex(coord);
		}
		for (HikerEdge edge : gr.edgeSet()) {
			newGraph.addEdge(edge.start, edge.finish, edge);
		}
		return newGraph;
	}

	//////////////////////////////////////////////////////////////
	// Static fields
	//////////////////////////////////////////////////////////////

	// If the distance to the nearest trail is less than this meters away,
	// we will make a straight line path to it.
	static double cutoffForComplexPathMeters = 200;
	/**
	 * Grid size of each RectangularGraph built for off-trail legs.
	 */
	static int numX = 20;
	static int numY = 20;

	/**
	 * Chance that path segments will be regenerated with some factor of the chosen trails/roads removed
	 */
	static double probTryAlternative = 0.2;

	//////////////////////////////////////////////////////////////
	// Fields
	//////////////////////////////////////////////////////////////

	SimpleWeightedGraph<Coord, HikerEdge> graph;
	/**
	 * Created by getFallbackMovementModel on first use and reused afterwards.
	 */
	protected CoreGroundMovementModel fallbackMovementModel;

	private double latStart;
	private double lonStart;

	/**
	 * Cell size in degrees, set with the bounds in createRoadsAndTrailsGraph and used by
	 * latForIndx and lonForIndx.
	 */
	private double deltaLat;
	private double deltaLon;

	private double minLat;

	private double maxLat;
	private double minLon;

	private double maxLon;
	private int numLat;
	private int numLon;

	private List<RendezvousSite> rendezvousSites;

	private RoadsAndTrailsAdditionalData roadsAndTrails;

	private IsolatedPersonParameters ipp;

	public TrailBasedModelCore() {
		super();

	}

	/**
	 * Cells whose raster value truncates to a non-zero int become vertices at their cell centres;
	 * edges join each vertex to (i+1,j), (i,j+1), (i+1,j+1) and (i+1,j-1), covering all eight
	 * directions once per pair.
	 */
	private void createRoadsAndTrailsGraph(RoadsAndTrailsAdditionalData roadsAndTrails, AreaData ad) {
		graph = new SimpleWeightedGraph<Coord, HikerEdge>(HikerEdge.class);
		numLon = roadsAndTrails.getNumLon();
		numLat = roadsAndTrails.getNumLat();
		minLat = roadsAndTrails.getMinLat();
		maxLat = roadsAndTrails.getMaxLat();
		minLon = roadsAndTrails.getMinLon();
		maxLon = roadsAndTrails.getMaxLon();

		// e.g. bounds 40 to 41 over 100 rows give 0.01 degrees per row.
		deltaLat = (maxLat - minLat) / (numLat);
		deltaLon = (maxLon - minLon) / (numLon);
		latStart = minLat;
		lonStart = minLon;

		for (int i = 0; i < numLat; i++) {
			double lat = latForIndx(i);
			for (int j = 0; j < numLon; j++) {
				double lon = lonForIndx(j);

				int k = roadsAndTrails.getValueLatLon(lat, lon).intValue();
				if (k != 0) {
					Coord coord = new Coord(i, j, latLonForIndx(i, j, ad));
					graph.addVertex(coord);
				}
			}
		}

		for (int i = 0; i < numLat; i++) {
			for (int j = 0; j < numLon; j++) {
				Coord coord = new Coord(i, j, latLonForIndx(i, j, ad));
				// The lookup matches by i and j alone, so the freshly built Coord finds the stored
				// vertex.
				if (!graph.containsVertex(coord)) continue;

				Coord i1j = new Coord(i + 1, j, latLonForIndx(i + 1, j, ad));
				if (graph.containsVertex(i1j)) {
					Coord orig = new Coord(i, j, latLonForIndx(i, j, ad));
					HikerEdge edge = new HikerEdge(orig, i1j);
					graph.addEdge(orig, i1j, edge);
				}

				Coord ij1 = new Coord(i, j + 1, latLonForIndx(i, j + 1, ad));
				if (graph.containsVertex(ij1)) {
					Coord orig = new Coord(i, j, latLonForIndx(i, j, ad));
					HikerEdge edge = new HikerEdge(orig, ij1);
					graph.addEdge(orig, ij1, edge);
				}

				Coord i1j1 = new Coord(i + 1, j + 1, latLonForIndx(i + 1, j + 1, ad));
				if (graph.containsVertex(i1j1)) {
					Coord orig = new Coord(i, j, latLonForIndx(i, j, ad));
					HikerEdge edge = new HikerEdge(orig, i1j1);
					graph.addEdge(orig, i1j1, edge);
				}

				// Anti-diagonal neighbour; the reverse directions are covered when the neighbour's
				// own turn comes.
				Coord i1_j1 = new Coord(i + 1, j - 1, latLonForIndx(i + 1, j - 1, ad));
				if (graph.containsVertex(i1_j1)) {
					Coord orig = new Coord(i, j, latLonForIndx(i, j, ad));
					HikerEdge edge = new HikerEdge(orig, i1_j1);
					graph.addEdge(orig, i1_j1, edge);
				}

			}
		}

		setSlopeBasedEdgeWeight();
	}

	// Randomly remove nodes from graph if the resulting graph would still be a single connected component
	static void removeUnneededNodes(SimpleWeightedGraph<Coord, HikerEdge> graph) {
		// A fixed seed makes the removal sequence repeatable for the same graph.
		Random r = new Random(139394);

		boolean go = true;
		int counter = 0;
		int removed = 0;
		while (go) {
			Coord[] vertices = graph.vertexSet().toArray(new Coord[1]);

			int index = r.nextInt(vertices.length);
			Coord coord = vertices[index];

			Set<HikerEdge> connectedEdges = graph.edgesOf(coord);

			// Neighbours of the chosen vertex; it is removed only if they stay connected using
			// edges among themselves, so any route through it can pass through its neighbours
			// instead, and a vertex with a single neighbour always passes.
			Set<Coord> vertexSet = new HashSet<>();
			for (HikerEdge edge : connectedEdges) {
				if (!edge.getStart().equals(coord)) vertexSet.add(edge.getStart());
				else vertexSet.add(edge.getFinish());
			}

			// We are trying to just remove this vertex and its edges,
			// and reconnect the vertices of vertexSet
			SimpleWeightedGraph<Coord, HikerEdge> tmpGraph = new SimpleWeightedGraph<>(HikerEdge.class);
			// Add all vertices
			for (Coord otherCoord : vertexSet) {
				tmpGraph.addVertex(otherCoord);
			}

			for (Coord vertex : vertexSet) {
				Set<HikerEdge> edgeSet = graph.edgesOf(vertex);

				// For each edge check to see if the other vertex is
				// in the vertexSet. if so we add this edge to the new graph
				for (HikerEdge edge : edgeSet) {
					Coord start = edge.getStart();
					Coord finish = edge.getFinish();

					if (vertexSet.contains(start) && vertexSet.contains(finish)) {
						HikerEdge newEdge = new HikerEdge(start, finish);
						tmpGraph.addEdge(start, finish, newEdge);
					}
				}
			}

			// Test for connectivity
			ConnectivityInspector<Coord, HikerEdge> inspector = new ConnectivityInspector<>(tmpGraph);
			if (inspector.isConnected()) {
				// Remove it
				graph.removeVertex(coord);
				removed++;
			}

			counter++;
			// Stops after 100001 attempts whatever was removed; each attempt redraws from the
			// current vertex set.
			if (counter > 100000) go = false;
		}
		LOGGER.debug("Removed {} vertices.", removed);
	}

	/**
	 * Deletes every vertex up to four cells either side of coord, clamped near the grid edges;
	 * cells that are not vertices are ignored by removeVertex.
	 */
	private void removeVerticesAround(SimpleWeightedGraph<Coord, HikerEdge> graph, Coord coord, AreaData ad) {
		int startI = Math.max(0, coord.i - 4);
		int endI = Math.min(numLat - 1, coord.i + 4);

		int startJ = Math.max(0, coord.j - 4);
		int endJ = Math.min(numLon, coord.j + 4);

		for (int i = startI; i <= endI; i++) {
			for (int j = startJ; j <= endJ; j++) {
				Coord c2 = new Coord(i, j, latLonForIndx(i, j, ad));
				graph.removeVertex(c2);
			}
		}

	}

	/**
	 * Trail edges are weighted by length over the slope factor only; land cover is not consulted,
	 * unlike in RectangularGraph.
	 */
	private void setSlopeBasedEdgeWeight() {
		for (HikerEdge edge : graph.edgeSet()) {
			double slopeFactor = PathProfiles.getSlopeSoaFactor(edge.slope);
			double weight = edge.length / slopeFactor;

			graph.setEdgeWeight(edge, weight);
		}
	}

	/**
	 * Returns the nearest point on a road or trail to the specified position
	 * 
	 * @param destLatDeg Latitude of destination, in degrees
	 * @param destLonDeg Longitude of destination, in degrees
	 * @return Coord of nearest point on trail or road
	 */
	Coord findClosestRoadOrTrail(double destLatDeg, double destLonDeg) {
		// Linear scan over every vertex; returns null when the graph has no vertices, and the
		// first vertex found wins ties.
		double minDist = Double.POSITIVE_INFINITY;
		Coord vertNearest = null;

		for (Coord coord : graph.vertexSet()) {
			double distTo = coord.distanceTo(destLatDeg, destLonDeg);
			if (distTo < minDist) {
				minDist = distTo;
				vertNearest = coord;
			}
		}
		return vertNearest;
	}

	@Override
	PathBuilder generatePath(Random rand, LatLonGeo startPoint, AreaData ad, MovementModelParameters mmp) {
		PathBuilder builder = new PathBuilder();
		builder.appendPoint(startPoint);

		// graph stays null when the area had no road/trail data, and then no path is produced.
		if (graph == null) return null;
		Coord startTrail = findClosestRoadOrTrail(startPoint.getLatDeg(), startPoint.getLonDeg());
		if (startTrail == null) return null;
		// For a short gap a straight line is used; otherwise getBestPath replaces builder and
		// already starts with startPoint.
		if (startTrail.location.getDistanceTo(startPoint) < cutoffForComplexPathMeters) {
			builder.appendPoint(startTrail.location);
		} else {
			RectangularGraph graph = new RectangularGraph(startPoint, startTrail.location, numX, numY, ad);
			builder = graph.getBestPath();
		}

		// Needs at least one site; when there are several, one is chosen uniformly.
		RendezvousSite dest = rendezvousSites.get(0);
		if (rendezvousSites.size() > 1) {
			int index = rand.nextInt(rendezvousSites.size());
			dest = rendezvousSites.get(index);
		}
		LatLonGeo randDest = dest.getRandomLocation(rand);

		Coord endTrail = findClosestRoadOrTrail(randDest.getLatDeg(), randDest.getLonDeg());
		// This search uses the field graph; the local name graph only shadows it inside the else
		// blocks.
		GraphPath<Coord, HikerEdge> shortestPath = DijkstraShortestPath.findPathBetween(graph, startTrail, endTrail);

		if (shortestPath == null) return null;

		List<HikerEdge> path = shortestPath.getEdgeList();

		// Detour: with probability 0.2, up to 9 by 9 cells around the start of one random route
		// edge are removed from a copy, and the new route is used only if both ends survive and
		// are still connected.
		if (rand.nextDouble() < probTryAlternative && !path.isEmpty()) {
			SimpleWeightedGraph<Coord, HikerEdge> newGraph = copyGraph(graph);
			int index = rand.nextInt(path.size());
			HikerEdge edgeToRemove = path.get(index);

			removeVerticesAround(newGraph, edgeToRemove.start, ad);

			if (newGraph.containsVertex(startTrail) && newGraph.containsVertex(endTrail)) {
				GraphPath<Coord, HikerEdge> shortestPath2 = DijkstraShortestPath.findPathBetween(newGraph, startTrail, endTrail);
				if (shortestPath2 != null) {
					path = shortestPath2.getEdgeList();
				}
			}
		}

		// Just iterate over the trail points
		Coord current = startTrail;
		for (HikerEdge edge : path) {
			current = edge.start.equals(current) ? edge.finish : edge.start;
			builder.appendPoint(current.location);
		}

		// Final leg to the random destination, either a straight line or routed like the first
		// leg.
		if (builder.getLastPoint().getDistanceTo(randDest) < cutoffForComplexPathMeters) {
			builder.appendPoint(randDest);
		} else {
			RectangularGraph graph = new RectangularGraph(builder.getLastPoint(), randDest, numX, numY, ad);

			builder.appendPath(graph.getBestPath());
		}

		builder.clearStorage();
		builder.setGeneratingMovementModel(this);

		return builder;
	}

	@Override
	CoreGroundMovementModel getFallbackMovementModel() {
		if (fallbackMovementModel == null) {
			fallbackMovementModel = new SimpleLostHikerModelCore(this.areaDataId, this.ipp, areaDataManager);
			fallbackMovementModel.setConditions(conditions);
			fallbackMovementModel.setExclusionZones(getExclusionZones());
			fallbackMovementModel.setPolygonalExclusionZones(getPolygonalExclusionZones());
		}
		return fallbackMovementModel;
	}

	/**
	 * Centre of cell (i,j), with its elevation taken from ad.
	 */
	public LatLonGeo latLonForIndx(int i, int j, AreaData ad) {
		double lat = latForIndx(i);
		double lon = lonForIndx(j);

		double elev = ad.getElevationData().getElevationMetersForLatLon(lat, lon);

		return new LatLonGeo(lat, lon, elev);
	}

	/**
	 * Draws one black pixel per vertex on white at column j and row i, so the southernmost row is
	 * at the top; write errors are printed, not thrown.
	 */
	void writeGraphImageToFile(File file) {
		int white = Color.white.getRGB();
		int black = Color.black.getRGB();

		BufferedImage image = new BufferedImage(numLon, numLat, BufferedImage.TYPE_3BYTE_BGR);

		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, white);
			}
		}

		Set<Coord> vertexSet = graph.vertexSet();
		for (Coord coord : vertexSet) {
			int i = coord.i;
			int j = coord.j;
			image.setRGB(j, i, black);
		}

		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Transposed relative to writeGraphImageToFile: x is the latitude index and y the longitude
	 * index.
	 */
	public void writeImage(File file) {
		BufferedImage image = new BufferedImage(numLat, numLon, BufferedImage.TYPE_3BYTE_BGR);

		for (int i = 0; i < numLat; i++) {
			for (int j = 0; j < numLon; j++) {
				image.setRGB(i, j, Color.white.getRGB());
			}
		}

		Set<Coord> vertexSet = graph.vertexSet();
		for (Coord c : vertexSet) {
			image.setRGB(c.i, c.j, Color.black.getRGB());
		}

		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the trail graph from the "Roads and Trails" entry; without it, graph stays null and
	 * generatePath returns null. ipp is kept for the fallback model.
	 */
	public TrailBasedModelCore(AreaData areaData, IsolatedPersonParameters parameters, AreaDataManager areaDataManager) {
		super(areaData, areaDataManager);
		if (areaData.getAdditionalData() != null) {
			roadsAndTrails = (RoadsAndTrailsAdditionalData) areaData.getAdditionalData().get("Roads and Trails");

			if (roadsAndTrails != null) {
				createRoadsAndTrailsGraph(roadsAndTrails, areaData);
			} else {
				LOGGER.warn("No trails found! It is heavily unadvised to use the trails based model without trails.");
			}
		}
		ipp = parameters;
	}

	@Override
	public String getBriefDescription() {
		return "Follows the trail system as much as possible";
	}

	@Override
	public String getDisplayName() {
		return "Trails based with destination";
	}

	@Override
	public IsolatedPersonType getIsolatedPersonType() {
		return IsolatedPersonType.HIKER;
	}

	@Override
	public List<RendezvousSite> getRendezvousSites() {
		return rendezvousSites;
	}

	/**
	 * Cell centre; e.g. minLat 40 with deltaLat 0.01 and i = 0 gives 40.005.
	 */
	public double latForIndx(int i) {
		return latStart + deltaLat / 2 + i * deltaLat;
	}

	public double lonForIndx(int j) {
		return lonStart + deltaLon / 2 + j * deltaLon;
	}

	@Override
	public void setRendezvousSites(List<RendezvousSite> sites) {
		this.rendezvousSites = sites;
	}

	@Override
	public boolean usesExclusionZones() {
		return false;
	}

	@Override
	public boolean usesRendezvousPoints() {
		return true;
	}

	@Override
	public boolean usesWaypoints() {
		return false;
	}
}
