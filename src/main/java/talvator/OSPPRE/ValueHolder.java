/*
 * Subclass of ValueHolderBase that keeps the HeldValue given to its constructor and returns it.
 */
package talvator.OSPPRE;

public class ValueHolder extends ValueHolderBase {
    private HeldValue wrapped;

    public ValueHolder(HeldValue wrapped) {
        this.wrapped = wrapped;
    }

    public HeldValue getWrapped() {
        return wrapped;
    }
}
