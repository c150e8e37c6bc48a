package talvator.OSPPRE;

/**
 * A value together with the label it was reached by.
 */
public interface LabeledValue<A, S> {

    A getLabel();

    S getValue();
}
