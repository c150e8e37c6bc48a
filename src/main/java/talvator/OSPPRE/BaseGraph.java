package talvator.OSPPRE;

import java.util.Set;

/**
 * The read-only operations of a graph over nodes of type N.
 */
public interface BaseGraph<N> {

    /** Nodes adjacent to the node. */
    Set<N> adjacentNodes(N node);

    /** Nodes with an edge into the node. */
    Set<N> predecessors(N node);

    /** All edges. */
    Set<EndpointPair<N>> edges();

    /** Tells whether an edge connects the first node to the second. */
    boolean hasEdgeConnecting(N first, N second);

    /** Tells whether the edges are directed. */
    boolean isDirected();

    /** Tells whether an edge connects the endpoints. */
    boolean hasEdgeConnecting(EndpointPair<N> endpoints);

    /** Number of edges at the node. */
    int degree(N node);

    /** The order of the nodes. */
    ElementOrder<N> nodeOrder();

    /** Number of edges into the node. */
    int inDegree(N node);

    /** Tells whether an edge may connect a node to itself. */
    boolean allowsSelfLoops();

    /** Nodes the node has an edge to. */
    Set<N> successors(N node);

    /** Edges at the node. */
    Set<EndpointPair<N>> incidentEdges(N node);

    /** All nodes. */
    Set<N> nodes();

    /** Number of edges out of the node. */
    int outDegree(N node);

    /** The order of the edges at a node. */
    ElementOrder<N> incidentEdgeOrder();
}
