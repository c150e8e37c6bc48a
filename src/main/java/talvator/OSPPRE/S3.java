package talvator.OSPPRE;

import java.util.Set;

/**
 * The read-only operations of a graph over nodes of type N.
 */
public interface S3<N> {

    /** Nodes adjacent to the node. */
    Set<N> a(N node);

    /** Nodes with an edge into the node. */
    Set<N> b(N node);

    /** All edges. */
    Set<EndpointPair<N>> c();

    /** Tells whether an edge connects the first node to the second. */
    boolean d(N first, N second);

    /** Tells whether the edges are directed. */
    boolean e();

    /** Tells whether an edge connects the endpoints. */
    boolean f(EndpointPair<N> endpoints);

    /** Number of edges at the node. */
    int g(N node);

    /** The order of the nodes. */
    ElementOrder<N> h();

    /** Number of edges into the node. */
    int i(N node);

    /** Tells whether an edge may connect a node to itself. */
    boolean j();

    /** Nodes the node has an edge to. */
    Set<N> k(N node);

    /** Edges at the node. */
    Set<EndpointPair<N>> l(N node);

    /** All nodes. */
    Set<N> m();

    /** Number of edges out of the node. */
    int n(N node);

    /** The order of the edges at a node. */
    ElementOrder<N> p();
}
