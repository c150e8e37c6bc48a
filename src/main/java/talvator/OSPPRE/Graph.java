/*
 * Exposes a graph's vertices, its edges, and the edges leaving a given vertex.
 */
package talvator.OSPPRE;

public interface Graph<V, E> {

    Iterable<V> getVertices();

    Iterable<GraphEdge<V, E>> getEdges();

    Iterable<GraphEdge<V, E>> getOutgoingEdges(V vertex);

}
