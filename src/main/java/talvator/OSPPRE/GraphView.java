package talvator.OSPPRE;

/**
 * A graph view of a value graph, without the edge values.
 */
public interface GraphView<N> extends BaseGraph<N> {
}
