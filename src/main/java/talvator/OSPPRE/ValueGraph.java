/*
 * Declares a graph over nodes of type N whose edges carry values of type V, looked up by a pair of
 * nodes or by an EndpointPair. It re-declares the BaseGraph queries with @Override and adds
 * asGraph, a GraphView over the same nodes.
 */
package talvator.OSPPRE;

import java.util.Set;

@ElementTypesAreNonnullByDefault
@BetaApi
public interface ValueGraph<N, V> extends BaseGraph<N> {
    /**
     * Both the default and the result are marked MaybeNull, so a null return may simply be the
     * default passed in.
     */
    @MaybeNull
    V edgeValueOrDefault(N first, N second, @MaybeNull V defaultValue);

    @MaybeNull
    V edgeValueOrDefault(EndpointPair<N> endpoints, @MaybeNull V defaultValue);

    @Override
    Set<N> adjacentNodes(N node);

    @Override
    Set<N> predecessors(N node);

    @Override
    Set<EndpointPair<N>> edges();

    @Override
    boolean hasEdgeConnecting(N first, N second);

    @Override
    boolean isDirected();

    @Override
    boolean equals(@MaybeNull Object obj);

    @Override
    boolean hasEdgeConnecting(EndpointPair<N> endpoints);

    @Override
    int degree(N node);

    @Override
    ElementOrder<N> nodeOrder();

    @Override
    int hashCode();

    @Override
    int inDegree(N node);

    @Override
    boolean allowsSelfLoops();

    @Override
    Set<N> successors(N node);

    @Override
    Set<EndpointPair<N>> incidentEdges(N node);

    @Override
    Set<N> nodes();

    @Override
    int outDegree(N node);

    @Override
    ElementOrder<N> incidentEdgeOrder();

    GraphView<N> asGraph();
}
