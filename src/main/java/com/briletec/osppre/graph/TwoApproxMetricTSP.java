package com.briletec.osppre.graph;

import java.util.ArrayList;

/**
 * Travelling-salesman tour at most twice the optimum on a complete graph whose weights obey the
 * triangle inequality (minimum spanning tree walked depth first), by jgrapht's algorithm of the
 * same name.
 */
public class TwoApproxMetricTSP<V> {

	/** A closed tour of every vertex; empty for an empty graph. */
	public GraphPath<V> getTour(UndirectedWeightedGraph<V> graph) {
		if (graph.getVertices().isEmpty())
			return new GraphPath<>(new ArrayList<>());
		return new GraphPath<>(new org.jgrapht.alg.tour.TwoApproxMetricTSP<V, org.jgrapht.graph.DefaultWeightedEdge>()
				.getTour(graph.graph).getVertexList());
	}
}
