/*
 * Declares the mutating side of a value graph: adding and removing nodes, and setting or removing
 * the value on an edge named by its two nodes or by an endpoint pair.
 */
package talvator.OSPPRE;

@DoNotMock
@ElementTypesAreNonnullByDefault
public interface MutableValueGraph<N, V> extends ValueGraph<N, V> {
  @CanIgnoreReturnValue
  boolean addNode(N node);

  @CanIgnoreReturnValue
  @MaybeNull
  V putEdgeValue(N nodeU, N nodeV, V value);

  @CanIgnoreReturnValue
  boolean removeNode(N node);

  @CanIgnoreReturnValue
  @MaybeNull
  V removeEdge(N nodeU, N nodeV);

  @CanIgnoreReturnValue
  @MaybeNull
  V removeEdgeAt(EndpointPair<N> endpoints);
    
  @CanIgnoreReturnValue
  @MaybeNull
  V putEdgeValueAt(EndpointPair<N> endpoints, V name);
}
