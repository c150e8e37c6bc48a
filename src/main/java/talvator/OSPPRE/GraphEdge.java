package talvator.OSPPRE;

/**
 * An edge of a {@link Graph} between vertices of type V, carrying a value of type E.
 */
public interface GraphEdge<V, E> {
}
