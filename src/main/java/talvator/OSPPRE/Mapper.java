package talvator.OSPPRE;

/**
 * Another name for {@link Transformer}, under which iterables are mapped.
 */
public interface Mapper<F, T> extends Transformer<F, T> {
}
