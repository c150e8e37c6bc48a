/*
 * Builds a route graph from a network and an optional root shape, then answers route and
 * shortest-route queries against it. The setters only store inputs. The graph is built lazily on
 * the first query and then cached. So setNetwork must come before any query, and setter calls made
 * after that do not rebuild the graph.
 */
package talvator.OSPPRE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RouteBuilder {
	private Collection edgeCollection;
	private ShapeNode root;
	private double tolerance = 0.0;
	private RouteGraph result = null;
	/**
	 * Keyed by coordinate in a TreeMap, so coordinates must be mutually comparable; a repeated
	 * coordinate keeps only its last wrapper.
	 */
	private Map vertexWrappers = new TreeMap();

	
	/**
	 * Order matters here. Root vertices are registered before wrapEdges, so network coordinates
	 * already in the root are not wrapped again. Edges are added before splitting and graph
	 * assembly.
	 */
	private void ensureBuilt() {
		if (result != null) {
			return;
		}
		NetworkBuilder builder = NetworkFactory.createBuilder(edgeCollection);
		List segments = new ArrayList();
		// Without a root, no segments or registered vertices are added, and only network vertices
		// reach the graph builder.
		if (root != null) {
			builder.setRoot(root.getRoot());
			registerVertices(root);
			segments = collectSegments(root);
		}

		List vertices = wrapEdges(edgeCollection);
		RouteGraphBuilder graphBuilder = new RouteGraphBuilder(vertices, tolerance);
		graphBuilder.addEdges(segments, new ArrayList(vertexWrappers.values()));
		graphBuilder.splitEdges();
		graphBuilder.buildGraph();
		result = graphBuilder.build();
	}

	private static List collectSegments(ShapeNode shape) {
		List polylines = ShapeUtils.segmentsOf(shape);
		ArrayList segments = new ArrayList();
		Iterator iterator = polylines.iterator();

		while (iterator.hasNext()) {
			Polyline polyline = (Polyline) iterator.next();
			addSegments(polyline, segments);
		}

		return segments;
	}

	/**
	 * Turns each pair of consecutive coordinates into one segment: 4 coordinates give 3 segments,
	 * and fewer than 2 give none.
	 */
	private static void addSegments(Polyline polyline, List segments) {
		Coordinate[] coordinates = polyline.getCoordinates();

		for (int index = 1; index < coordinates.length; ++index) {
			Coordinate start = coordinates[index - 1];
			Coordinate end = coordinates[index];
			segments.add(new ProcessingContext(start, end));
		}

	}

	/**
	 * Only coordinates not already registered from the root are wrapped; duplicates within the
	 * collection each get their own wrapper.
	 */
	private List wrapEdges(Collection coordinates) {
		ArrayList wrapped = new ArrayList();
		Iterator iterator = coordinates.iterator();

		while (iterator.hasNext()) {
			Coordinate coordinate = (Coordinate) iterator.next();
			if (!vertexWrappers.containsKey(coordinate)) {
				VertexWrapper wrapper = new VertexWrapper(coordinate);
				wrapped.add(wrapper);
			}
		}

		return wrapped;
	}

	private void registerVertices(ShapeNode shape) {
		Coordinate[] coordinates = shape.getCoordinates();

		for (int index = 0; index < coordinates.length; ++index) {
			VertexWrapper wrapper = new VertexWrapper(coordinates[index]);
			vertexWrappers.put(coordinates[index], wrapper);
		}

	}

	
	public ShapeNode findRoute(PointPrinter point) {
		ensureBuilt();
		return result.findRoute(point);
	}

	
	public RouteGraph getResult() {
		ensureBuilt();
		return result;
	}

	
	public ShapeNode findShortestRoute(PointPrinter point) {
		ensureBuilt();
		return result.findShortestRoute(point);
	}

	
	/**
	 * Takes effect only before the first query, since the built graph is cached.
	 */
	public void setRoot(ShapeNode shape) {
		root = shape;
	}

	
	public void setNetwork(ShapeNode network) {
		edgeCollection = NetworkFactory.createNetwork(network);
	}

	
	public void setTolerance(double value) {
		tolerance = value;
	}

	
	public RouteBuilder() {
	}
}
