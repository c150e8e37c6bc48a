/*
 * Holds a directed graph in flat arrays with a fixed number of outgoing edge slots per vertex, and
 * finds minimum-weight paths from one start vertex to one or more sink vertices with Dijkstra's
 * algorithm. Each vertex carries two flags stored in the sign of its first slot: "included" in the
 * weights array and "still unvisited" in the edges array. Callers fill slots with setEdge and
 * setWeight, then call findShortestPaths. That method resets the visited flags, distances and
 * predecessors on every call, so searches can be repeated on the same graph.
 */
package com.briletec.osppre.evasion;

import java.io.Serializable;
import java.util.PriorityQueue;
import java.util.Random;

public class MathematicalGraph implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each vertex owns slots vertex*8 to vertex*8+7 in both arrays, so vertex 2, slot 3 is index
	 * 19.
	 */
	public int numVertices, numEdgesPerVertex = 8; 
	/**
	 * Destination vertex of each slot; unused slots hold MISSING_VERTEX_VALUE.
	 */
	int[] edges;
	/**
	 * Weights are read back through getWeight as absolute values, so the sign of slot 0 can double
	 * as the inclusion flag; a weight of exactly 0 reads as excluded.
	 */
	float[] weights;
	/**
	 * Filled by each search: best known distance from the start and predecessor on that path, with
	 * -1 for the start and for vertices not yet reached.
	 */
	float[] dist;
	int[] prev;
	/**
	 * Set to numV+2, which lies outside 0..numV-1, so it cannot be mistaken for a real vertex.
	 */
	private int MISSING_VERTEX_VALUE;
	
	
	
	/**
	 * Weights start at zero, so every vertex reads as excluded until a positive weight is set in
	 * its slot 0 or setAllVerticesIncluded runs.
	 */
	public MathematicalGraph(int numV) {		
		MISSING_VERTEX_VALUE = numV+2; // the edge value which means "missing"
		this.numVertices = numV;
		edges = new int[numV*numEdgesPerVertex];
		weights = new float[numV*numEdgesPerVertex];
		setAllVerticesMissing();
	}

	/**
	 * Builds a seeded random graph of 90,000 vertices in which every slot points to another
	 * vertex, then times one search from vertex 3 to vertex 98.
	 */
	static void TestOne() {
		Random rand = new Random(1234567L);
		int NUM_V = 90000;
		
		long startTime = System.currentTimeMillis(); 

		// Create graph
		MathematicalGraph g = new MathematicalGraph(NUM_V);
		
		for (int indx = 0; indx < NUM_V; indx++) {
			for (int j = 0; j < g.numEdgesPerVertex; j++) {
				int adjacent = indx;
				// Redraws until the target differs from the source, so no self loops are created.
				while (adjacent == indx)
					adjacent = rand.nextInt(NUM_V);
				float edgeWeight = rand.nextFloat();
				g.setWeight(indx, edgeWeight,j);
				g.setEdge(indx, adjacent, j);
			}
		}
		long stopTime = System.currentTimeMillis(); 
		System.out.println("mSec to create graph " + (stopTime-startTime) );
		
		// Find shortest path
		int[] path = new int[0];
		try {
			path = g.findShortestPath(3,98);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		long endTime = System.currentTimeMillis(); 
		System.out.println("mSec to find path " + (endTime-stopTime) );

		System.out.println("Path length " + path.length );
		
	}
	
	private void setAllVerticesMissing() {
		for (int k = 0; k < edges.length; k++)
			edges[k] = MISSING_VERTEX_VALUE; //set as invalid vertex
	}
	
	/**
	 * Math.abs keeps the destination magnitude intact, and getEdge strips the sign again.
	 */
	private void setQ(int indx, boolean on) {
		if (on)
			edges[getSubscript(indx,0)] = Math.abs(edges[getSubscript(indx,0)]);
		else
			edges[getSubscript(indx,0)] = -Math.abs(edges[getSubscript(indx,0)]);			
	}
	
	/**
	 * This is Dijkstra's algorithm.
	 * @param u is the start vertex
	 * @param v is the sink vertex
	 * @return an array containing all the vertices in the minimum length path, 
	 * running from the start vertex to the sink vertex. 
	 */
	public int[] findShortestPath(int u, int v) throws Exception {
		// With one sink the result always has one entry, which is empty when the sink was never
		// reached.
		int[][] paths = findShortestPaths(u, new int[] { v });
		
		if (paths.length == 0)
			return new int[0];
		else
			return paths[0];
	}

	/**
	 * Throws if the start vertex or any sink is excluded. Returns one path per sink in the same
	 * order, each running from start to sink.
	 */
	public int[][] findShortestPaths(int u, int[] sinkVertices) throws Exception {
		if (!getVIncluded(u))
			throw new Exception("Start vertex not included in graph");
		
		for (int v: sinkVertices) {
			if (!getVIncluded(v))
				throw new Exception("At least one end vertex not included in graph");
		}

		// -1 means "not settled yet"; once a sink is settled, its entry holds the sink's own
		// index.
		int lastBogusMarker = -1;
		int[] reachedSink = new int[sinkVertices.length];
		for (int i = 0; i < sinkVertices.length; i++)
			reachedSink[i] = lastBogusMarker;

		// Initialize 
		dist = new float[numVertices];
		prev = new int[numVertices];
		QueueEntry[] w = new QueueEntry[numVertices];
		PriorityQueue<QueueEntry> PQ = new PriorityQueue<QueueEntry>();
		
		int start = u;
		for (int i = 0; i < numVertices; i++) {
			setQ(i, true);
			dist[i] = Float.POSITIVE_INFINITY;
			prev[i] = -1;
			w[i] = new QueueEntry(i, Float.POSITIVE_INFINITY);
		}
		dist[start] = 0f;
		w[start].w = 0f;
		// Only the start is queued here; other vertices enter the queue when first relaxed.
		PQ.add(w[start]);
		
		while (true) {
			int t;
			// Removing u marks it settled, so its distance is final from this point on.
			setQ(u, false);
			PQ.remove(w[u]);
			
			//Check all edges in u's successor list
			for (int i = 0; i < numEdgesPerVertex; i++) {
				// getWeight returns the absolute value, so an excluded vertex's negative first
				// weight still counts as its positive length.
				float adldLength = dist[u] + getWeight(u, i);
				t = getEdge(u, i);
				if (t == MISSING_VERTEX_VALUE)
					continue; // no edge
				// Edges into excluded vertices are skipped, which is how exclusion removes a
				// vertex from every path.
				if (!getVIncluded(t))
					continue; // no vertex
				
				if (adldLength < dist[t]) {
					//update dist[t], prev[t] and w[t]
					dist[t] = adldLength;
					prev[t] = u;
					w[t].w = adldLength;
					// A decrease-key step: remove finds the entry through QueueEntry.equals, which
					// matches on vertex index, and re-adding reorders it by the new w.
					PQ.remove(w[t]);
					PQ.add(w[t]);
				}
			}
			
			// record any sink vertex that has now been reached
			for (int i = 0; i < sinkVertices.length; i++)
				if (u == sinkVertices[i])
					reachedSink[i] = u;

			boolean allReached = true;
			for (int i = 0; i < sinkVertices.length; i++)
				if (reachedSink[i] < 0)
					allReached = false;
			// The loop stops once every sink is settled, so vertices beyond them keep provisional
			// distances.
			if (allReached)
				break;
			QueueEntry qe = PQ.poll();
			// An empty queue means no further vertex is reachable; unreached sinks keep -1 and get
			// empty paths.
			if (qe == null)
				u = -1;
			else
				u = qe.vIndx;
			if (u == -1)
				break;
		}

		int[][] paths = new int[sinkVertices.length][];

		// Build each path by walking back through prev to the start vertex
		for (int i = 0; i < sinkVertices.length; i++) {
			int numVerticesInPath = 0;
			int t = reachedSink[i];

			if (t >= 0) {
				// Example: with start 3, prev[98]=10 and prev[10]=3, the count is 2, and the array
				// {3,10,98} is filled from the end.
				while (t != start) {
					numVerticesInPath++;
					t = prev[t];
				}

				int[] v = new int[numVerticesInPath + 1];
				t = reachedSink[i];

				for (int k = 0; k < numVerticesInPath + 1; k++) {
					v[numVerticesInPath - k] = t;
					t = prev[t];
				}

				paths[i] = v;
			}
			else
				paths[i] = new int[] {};
		}

		return paths;
	}
	
	/**
	 * Linear scan alternative to the queue: returns the included, unvisited vertex with the
	 * smallest w, or -1 if none remains.
	 */
	int nextVertex(float[] w){
		int r = -1;
		float wBest = Float.POSITIVE_INFINITY;
		for (int i = 0; i < numVertices; i++) {
			if (!getVIncluded(i))
				continue;
			if (!getQ(i))
				continue;
			if (w[i] < wBest){
				wBest = w[i];
				r = i;
			}
		}
		return r;
	}
	
	/**
	 * This enables all the vertices to be worked with.  
	 */
	public void setAllVerticesIncluded() {
		for (int k = 0; k < numVertices; k++)
			setVIncluded(k, true);
	}
	
	/**
	 * This includes or excludes a vertex, perhaps temporarily.
	 */
	public void setVIncluded(int vertex, boolean on) {
		// Flips only the sign of slot 0's weight, so the weight's magnitude survives exclusion and
		// later re-inclusion.
		if (on) 
			weights[getSubscript(vertex, 0)] = Math.abs(weights[getSubscript(vertex, 0)]);
		else
			// set weight negative
			weights[getSubscript(vertex, 0)] = -Math.abs(weights[getSubscript(vertex, 0)]);
	}

	/**
	 * Whether the vertex is still in the unvisited set.
	 */
	private boolean getQ(int vertex) {
		// Reads the sign of the first edge slot set by setQ.
		int s = edges[vertex*numEdgesPerVertex];
		return s > 0;
	}

	private int getSubscript(int vertex, int adj0to7) {
		int s = vertex * numEdgesPerVertex + adj0to7;
		return s;
	}
	
	public static void main(String[] args) {
		TestOne();	
	}

	public int getEdge(int vertex, int edge0to7) {
		// Strips the sign that slot 0 uses for the visited flag.
		int vert = edges[vertex*numEdgesPerVertex + edge0to7];
		if (vert > 0)
			return vert;
		else
			return -vert;
	}
	
	public boolean getVIncluded(int vertex) {
		return weights[getSubscript(vertex, 0)] > 0;
	}
	
	public float getWeight(int vertex, int edge0to7) {
		float s = weights[vertex*numEdgesPerVertex + edge0to7];
		if (s > 0)
			return s;
		else
			return -s;
	}
	
	/**
	 * @return TRUE if the vertex is a real vertex (not a placeholder)
	 */
	public boolean isValidVertex(int vertex) {
		// Compares against the missing-slot marker, so it tells a filled slot from an empty one,
		// not whether a vertex is included.
		return !(MISSING_VERTEX_VALUE == vertex);
	}
		
	public void setEdge(int vertex, int destVertex, int edge0to7) {
		edges[vertex*numEdgesPerVertex + edge0to7] = destVertex;
	}
	
	public void setWeight(int vertex, float weight, int edge0to7) {
		weights[vertex*numEdgesPerVertex + edge0to7] = weight;
	}

	/**
	 * Queue element pairing a vertex with its tentative distance; w is changed only while the
	 * entry is out of the queue.
	 */
	static class QueueEntry implements Comparable<QueueEntry> {
		int vIndx;
		float w;

		public QueueEntry(int vIndx, float w) {
			this.vIndx = vIndx;
			this.w = w;
		}

		
		@Override
		public boolean equals(Object arg0) {
			// Equality ignores w, so PriorityQueue.remove can find a vertex's entry whatever its
			// current distance.
			if (!(arg0 instanceof QueueEntry))
				return false;
			
			QueueEntry other = (QueueEntry) arg0;
			return this.vIndx == other.vIndx;
		}


		/**
		 * Orders by distance only, so the queue polls the closest unsettled vertex first.
		 */
		public int compareTo(QueueEntry arg0) {
			QueueEntry other = arg0;
			if (this.w < other.w)
				return -1;
			else if (this.w == other.w)
				return 0;
			else
				return 1;
		}


		@Override
		public String toString() {
			return this.vIndx + "  " + this.w;
		}
	}
	
	
}
