package talvator.OSPPRE;

/**
 * Tells whether a value is accepted.
 */
public interface EntryPredicate<T> {

    boolean apply(T input);
}
