package talvator.OSPPRE;

/**
 * Another name for {@link BaseOrdering}, under which the compound ordering is declared.
 */
public abstract class Ordering<T> extends BaseOrdering<T> {

    protected Ordering() {
    }
}
