package talvator.OSPPRE;

/**
 * Base of the classes that forward their calls to a delegate object.
 */
public abstract class DelegatingObject {

    protected DelegatingObject() {
    }

    /**
     * The object calls are forwarded to.
     */
    protected abstract Object delegate();

    @Override
    public String toString() {
        return delegate().toString();
    }
}
