package talvator.OSPPRE;

/**
 * One step out of a state: the label of the step and the state it reaches.
 */
public interface Bounds<A, S> extends LabeledValue<A, S> {
}
