package com.briletec.osppre.graph;

import java.util.List;

/**
 * A walk through a graph: its vertices in order and its length in edges. A closed tour lists its
 * first vertex again at the end, so its length equals the number of distinct vertices.
 */
public class GraphPath<V> {
	private final List<V> vertexList;

	public GraphPath(List<V> vertexList) {
		this.vertexList = vertexList;
	}

	public List<V> getVertexList() {
		return vertexList;
	}

	/** Number of edges walked. */
	public int getLength() {
		return Math.max(0, vertexList.size() - 1);
	}
}
