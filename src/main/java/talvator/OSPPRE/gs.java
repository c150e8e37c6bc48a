package talvator.OSPPRE;

/**
 * A graph view of a value graph, without the edge values.
 */
public interface gs<N> extends S3<N> {
}
