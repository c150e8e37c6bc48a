package com.briletec.osppre.graph;

import java.util.ArrayList;
import java.util.List;

import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.SimpleWeightedGraph;

/**
 * Undirected graph with weighted edges, no loops and at most one edge between two vertices.
 * Vertices keep the order they were added in.
 */
public class UndirectedWeightedGraph<V> {
	private final List<V> vertices = new ArrayList<>();
	final SimpleWeightedGraph<V, DefaultWeightedEdge> graph = new SimpleWeightedGraph<>(DefaultWeightedEdge.class);

	public void addVertex(V vertex) {
		if (graph.addVertex(vertex))
			vertices.add(vertex);
	}

	public List<V> getVertices() {
		return vertices;
	}

	/** True when an edge joins the two vertices. */
	public boolean isConnected(V source, V target) {
		return graph.containsEdge(source, target);
	}

	public void addEdge(V source, V target, double weight) {
		DefaultWeightedEdge edge = graph.addEdge(source, target);
		if (edge != null)
			graph.setEdgeWeight(edge, weight);
	}
}
